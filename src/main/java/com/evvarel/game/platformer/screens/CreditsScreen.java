/*
 * Shows a scrolling epilogue and then the credits, each label sliding up from below the stage to
 * its vertical center. Each tap moves the state forward, from epilogue to credits to a transition
 * back to the main menu, and the state can start at CREDITS to skip the epilogue. Both labels and
 * their move actions are built in create(). The credits label joins the stage only when its turn
 * comes, and because stage actors act only while on the stage, its slide starts then.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class CreditsScreen implements MyScreen
{
	private PlatformerGame			game;

	/**
	 * States in display order; advance raises the state by one per tap.
	 */
	private static final int		EPILOGUE	= 0, CREDITS = 1, DONE = 2;

	private Skin					skin;
	private Stage					stage;
	private Label					epilogueLabel;
	private Label					creditsLabel;

	private MoveToAction			epilougeAction;
	private MoveToAction			creditsAction;

	private int						state;

	public CreditsScreen ( PlatformerGame game, int state )
	{
		this.state = state;
		this.game = game;
		create();
		// Starting at CREDITS hides the epilogue, which stays on the stage, and adds the credits
		// right away.
		if ( state == CREDITS )
		{
			epilogueLabel.setVisible( false );
			stage.addActor( creditsLabel );
			creditsLabel.setVisible( true );
		}
	}

	/**
	 * Takes the game from the running application and loads textures, fonts and the skin first,
	 * since create reads the skin.
	 */
	public CreditsScreen ( int state )
	{
		this.state = state;
		this.game = (PlatformerGame)Gdx.app.getApplicationListener();
		game.getAssets().loadPersistentTextures();
		game.getAssets().loadFonts();
		game.getAssets().loadSkin();
		create();
	}

	private void create ()
	{
		skin = game.getAssets().skin;
		stage = new Stage();
		stage.setViewport( new FitViewport( 1920, 1080 ) );
		System.out.println( "stage size=" + stage.getWidth() + ", " + stage.getHeight() );
		System.out.println( "screen size=" + Gdx.graphics.getWidth() + ", " + Gdx.graphics.getHeight() );
		Gdx.input.setInputProcessor( stage );

		epilogueLabel = new Label( "The Hero of Ages has defeated Fafnir.\n"
				+ "The corruption that was pulsing through the roots of the\n"
				+ "Tree of Life is slowly fading away. Peace and order has\n"
				+ "been restored to the nine worlds.\n" + "\n"
				+ "Our hero and the fairy Ozma are heading back home.\n"
				+ "Their travel should be easy and enjoyable now that\n"
				+ "there is no more corruption defiling the worlds...\n" + "\n"
				+ "Is indeed everything back to normal? Are the\n"
				+ "nine worlds really free of the corruption??\n"
				+ "\n"
				+ "\n"
				+ "The end??", skin );

		epilogueLabel.setVisible( true );
		epilogueLabel.setFontScale( 1.2f );
		epilogueLabel.setWidth( 1344 );
		// Starts fully below the stage, with its top one tenth of its height under the bottom
		// edge.
		epilogueLabel.setPosition( ( stage.getWidth() - epilogueLabel.getWidth() ) * 0.5f,
				-epilogueLabel.getHeight() * 1.1f );
		epilogueLabel.setAlignment( Align.center );
		epilougeAction = new MoveToAction();
		// Target y is H minus the top gap minus h, which equals (H - h) / 2; with H 1080 and h 600
		// that is 1080 - 240 - 600 = 240, which centers the label.
		epilougeAction.setPosition( ( stage.getWidth() - epilogueLabel.getWidth() ) * 0.5f,
				stage.getHeight() - ( ( stage.getHeight() - epilogueLabel.getHeight() ) * 0.5f )
						- epilogueLabel.getHeight() );
		epilougeAction.setDuration( 10 );
		epilogueLabel.addAction( epilougeAction );
		stage.addActor( epilogueLabel );

		creditsLabel = new Label( "System design\n"
				+ "Alex Sample\n"
				+ "\n"
				+ "Programming\n"
				+ "Alex Sample\n"
				+ "\n"
				+ "2D Art\n"
				+ "Jordan Placeholder\n"
				+ "\n"
				+ "Level design\n"
				+ "Alex Sample\n"
				+ "\n"
				+ "Story line\n"
				+ "Alex Sample\n"
				+ "\n"
				+ "Comic book intro\n"
				+ "Jordan Placeholder", skin );
		creditsLabel.setVisible( false );
		creditsLabel.setFontScale( 1.2f );
		creditsLabel.setWidth( 1344 );
		creditsLabel.setPosition( ( stage.getWidth() - creditsLabel.getWidth() ) * 0.5f,
				-creditsLabel.getHeight() * 1.2f );
		creditsLabel.setAlignment( Align.center );
		creditsAction = new MoveToAction();
		creditsAction.setPosition( ( stage.getWidth() - creditsLabel.getWidth() ) * 0.5f,
				stage.getHeight() - ( ( stage.getHeight() - creditsLabel.getHeight() ) * 0.5f )
						- creditsLabel.getHeight() );
		creditsAction.setDuration( 7 );
		creditsLabel.addAction( creditsAction );
	}

	@Override
	public void show ()
	{
		System.out.println( "show" );
	}

	@Override
	public void render ( float delta )
	{
		stage.act();

		Gdx.gl.glClearColor( 0, 0, 0, 1 );
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		stage.draw();

		if ( Gdx.input.justTouched() )
		{
			System.out.println( "just touched" );
			advance();
		}
	}

	private void advance ()
	{
		state++;
		// Taps after DONE keep raising the state past every branch, so the transition is requested
		// only once.
		if ( state == CREDITS )
		{
			epilogueLabel.setVisible( false );
			stage.addActor( creditsLabel );
			creditsLabel.setVisible( true );
		}
		else if ( state == DONE )
		{
			game.screenTransition( this, game.mainMenuScreen, 0.5f, 0.5f );
		}

	}

	@Override
	public void resize ( int width, int height )
	{
		stage.getViewport().update( width, height, true );
		System.out.println( "resize: " + width + ", " + height );
	}

	@Override
	public void pause ()
	{
	}

	@Override
	public void resume ()
	{
	}

	@Override
	public void hide ()
	{

	}

	@Override
	public void dispose ()
	{
		stage.dispose();
	}

	@Override
	public void load ()
	{

	}

	@Override
	public void unload ()
	{

	}
}
