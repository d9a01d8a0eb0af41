/*
 * Modal window listing four gem packs, where clicking one asks the platform resolver for a
 * purchase with the pack's index, 0 to 3, and a second argument of 1. Shop assets are loaded in
 * the constructor before the content is built. They are unloaded whenever the window is hidden, by
 * its close button or by any other setVisible(false), and showing it again does not reload them.
 * The potion equip logic stores the choice in game progress and refreshes the potions on the game
 * world's UI stage.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class CashShopWindow extends Window
{
	private Skin skin;
	private PlatformerGame game;
	private Image closeButton;
	private Table pot1Table, pot2Table, pot3Table, pot4Table, pot5Table;
	private Label amount1Label, amount2Label, amount3Label, amount4Label, amount5Label;
	private Label add1Label, add2Label, add3Label, add4Label, add5Label;
	private Label equip1Label, equip2Label, equip3Label, equip4Label, equip5Label;

	public CashShopWindow ( PlatformerGame game, String title, Skin skin )
	{
		super( "", skin, "empty" );

		this.skin = skin;
		setModal( true );
		this.game = game;
		// Must run before createContent, which looks up the gem regions in the shop atlas.
		load();
		createContent();
	}

	private void createContent ()
	{
		Image gems1 = new Image( game.getAssets().shopAtlas.findRegion( "gems1" ) );
		Image gems2 = new Image( game.getAssets().shopAtlas.findRegion( "gems2" ) );
		Image gems3 = new Image( game.getAssets().shopAtlas.findRegion( "gems3" ) );
		Image gems4 = new Image( game.getAssets().shopAtlas.findRegion( "gems4" ) );

		Table table = new Table();

		table.row();
		table.add( gems1 ).pad( 25 ).fillY();
		table.add( gems2 ).pad( 25 ).fillY();
		table.add( gems3 ).pad( 25 ).fillY();
		table.add( gems4 ).pad( 25 ).fillY();

		// fill() lets the single row of gem images stretch to the cell the window gives it.
		add( table ).fill();

		closeButton = new Image( game.getAssets().closeTex );
		// Closing hides the window and drops modality, and the setVisible override also unloads
		// the shop assets.
		closeButton.addListener( new ClickListener()
		{
			@Override
			public void clicked ( InputEvent event, float x, float y )
			{
				System.out.println( "close pressed" );
				closeWindow();
			}
		} );

		gems1.addListener( new ClickListener()
		{
			@Override
			public void clicked ( InputEvent event, float x, float y )
			{
				PlatformerGame.getPlatformResolver().requestPurchase( 0, 1 );
			}
		} );
		gems2.addListener( new ClickListener()
		{
			@Override
			public void clicked ( InputEvent event, float x, float y )
			{
				PlatformerGame.getPlatformResolver().requestPurchase( 1, 1 );
			}
		} );
		gems3.addListener( new ClickListener()
		{
			@Override
			public void clicked ( InputEvent event, float x, float y )
			{
				PlatformerGame.getPlatformResolver().requestPurchase( 2, 1 );
			}
		} );
		gems4.addListener( new ClickListener()
		{
			@Override
			public void clicked ( InputEvent event, float x, float y )
			{
				PlatformerGame.getPlatformResolver().requestPurchase( 3, 1 );
			}
		} );

		// The close button goes into the title table at 115 by 115, pushed down 165 and kept 50 in
		// from the right.
		getTitleTable().add( closeButton ).size( 115, 115 ).padRight( 50 ).padTop( 165 );
	}

	protected void addMore ( int amount )
	{

	}

	/**
	 * potion is 1-based while progress stores it 0-based. This window lists gem packs only, so
	 * its potion slots are never built and nothing is highlighted; with slots, all five would
	 * first be reset to the dark background and "Equip", then the chosen one highlighted.
	 */
	public void equip ( int potion )
	{
		game.progress.setSelectedPotion( potion - 1 );
		game.gameWorldScreen.getUiStage().updatePotions();
		// Only the first slot is checked, so the five slot tables and labels are taken to be built
		// together or not at all.
		if( pot1Table == null )
		{
			return;
		}
		// Each background is a nine-patch with 52-pixel left and right borders and 22-pixel top
		// and bottom borders, so only its middle stretches.
		pot1Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableDarkTex, 52, 52, 22, 22 ) ) );
		equip1Label.setText( "Equip" );
		pot2Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableDarkTex, 52, 52, 22, 22 ) ) );
		equip2Label.setText( "Equip" );
		pot3Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableDarkTex, 52, 52, 22, 22 ) ) );
		equip3Label.setText( "Equip" );
		pot4Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableDarkTex, 52, 52, 22, 22 ) ) );
		equip4Label.setText( "Equip" );
		pot5Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableDarkTex, 52, 52, 22, 22 ) ) );
		equip5Label.setText( "Equip" );
		// A potion outside 1 to 5 leaves every slot dark and showing Equip.
		if( potion == 1 )
		{
			pot1Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableLightTex, 52, 52, 22, 22 ) ) );
			equip1Label.setText( "Equiped" );
		}
		else if( potion == 2 )
		{
			pot2Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableLightTex, 52, 52, 22, 22 ) ) );
			equip2Label.setText( "Equiped" );
		}
		else if( potion == 3 )
		{
			pot3Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableLightTex, 52, 52, 22, 22 ) ) );
			equip3Label.setText( "Equiped" );
		}
		else if( potion == 4 )
		{
			pot4Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableLightTex, 52, 52, 22, 22 ) ) );
			equip4Label.setText( "Equiped" );
		}
		else if( potion == 5 )
		{
			pot5Table.setBackground( new NinePatchDrawable( new NinePatch( game.getAssets().tableLightTex, 52, 52, 22, 22 ) ) );
			equip5Label.setText( "Equiped" );
		}
	}

	private void closeWindow ()
	{
		setVisible( false );
		setModal( false );
	}

	@Override
	public void setVisible ( boolean visible )
	{
		// Any call with false unloads the shop assets before hiding, including calls made while
		// the window is already hidden.
		if ( !visible )
		{
			unload();
		}
		super.setVisible( visible );
	}

	private void load ()
	{
		game.getAssets().loadShopAssets();
	}

	private void unload ()
	{
		game.getAssets().unLoadShopAssets();
	}

	@Override
	public void draw ( Batch batch, float parentAlpha )
	{
		// Clipping is on only for this window's draw, so children outside its bounds are cut off
		// and the clipping does not carry over to later actors.
		setClip( true );
		super.draw( batch, parentAlpha );
		setClip( false );
	}
}
