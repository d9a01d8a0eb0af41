/*
 * Shows a text label centered on a stage and scales it to a factor, then optionally holds it and
 * removes it. One label, container and pair of actions are reused across calls, so a new
 * announcement replaces the one still running.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Announce
{
	private Label label;
	private Container<Label> cont;
	private ScaleToAction action, waitAction;

	public Announce ( PlatformerGame game )
	{
		label = new Label( "", game.getAssets().skin );
		cont = new Container<Label>( label );
		// Transform must be on for the container's scale to change how the label is drawn.
		cont.setTransform( true );
		action = new ScaleToAction();
		waitAction = new ScaleToAction();
	}

	public void makeScaleAnnounce ( Stage stage, String text, float time, float factor,
			float duration )
	{
		label.setText( text );
		cont.setPosition( ( stage.getWidth() - label.getWidth() ) * 0.5f,
				stage.getHeight() * 0.5f );
		cont.clearActions();
		action.reset();
		action.setTime( 0 );
		action.setScale( factor );
		action.setInterpolation( Interpolation.fade );
		action.setDuration( time );

		// With a nonzero duration the second action scales to the same factor, so it only holds
		// the size for that many seconds before removal; with zero the label stays until remove()
		// is called.
		if ( duration != 0 )
		{
			waitAction.reset();
			waitAction.setTime( 0 );
			waitAction.setDuration( duration );
			waitAction.setScale( factor );
			cont.addAction( Actions.sequence( action, waitAction, Actions.removeActor() ) );
		}
		else
		{
			cont.addAction( action );
		}

		stage.addActor( cont );
	}

	public void remove ()
	{
		cont.remove();
	}
}
