/*
 * Plays a comic book intro page by page: each tap reveals one panel with a short zoom, and the
 * comic then moves to the game world or the main menu. Each page's panels come from an atlas named
 * by page number, which is loaded synchronously when the page opens and unloaded when it closes,
 * and panel offsets come from a fixed table indexed by page minus one. show() opens page 1,
 * render() calls advance() on each tap, and advance() reveals the next panel, opens the next page,
 * or after page 4 starts the screen transition. The play flag chooses the destination.
 */
package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class ComicBookScreen implements MyScreen
{
	/**
	 * Pages run from 1 to this value, and advance leaves the comic only once the current page
	 * equals it.
	 */
	private final static int	MAX_PAGES	= 4;

	private TextureAtlas		atlas;
	private Stage				stage;
	private SpriteBatch			batch;
	private int					currentPage	= 0;
	private int					currentPanel	= 0;
	private int					maxPanels	= 1;
	/**
	 * Set when the final transition starts so that later taps no longer call advance; show()
	 * clears it.
	 */
	private boolean				transition;
	private boolean play;

	private PlatformerGame			game;

	private Array<Array<Vector2>> panelPos	= new Array<Array<Vector2>>();

	private Array<Image>		panels		= new Array<Image>();

	/**
	 * Each ScaleToAction is given this pool before use, so it returns here when the action is
	 * removed from its panel.
	 */
	Pool<ScaleToAction>			pool		= new Pool<ScaleToAction>()
												{
													@Override
													protected ScaleToAction newObject ()
													{
														return new ScaleToAction();
													}
												};

	public ComicBookScreen ( PlatformerGame game, boolean play )
	{
		this.game = game;
		this.play = play;
		loadPanelPositions();
		create();
	}

	// Panel offsets are measured from the top-left corner of the page
	private void loadPanelPositions ()
	{
		// PAGE 1
		Array<Vector2> page1 = new Array<Vector2>();
		page1.add( new Vector2( 70, 35 ) );
		page1.add( new Vector2( 60, 497 ) );
		page1.add( new Vector2( 616, 418 ) );
		panelPos.add( page1 );

		// PAGE 2
		Array<Vector2> page2 = new Array<Vector2>();
		page2.add( new Vector2( 60, 40 ) );
		page2.add( new Vector2( 480, 30 ) );
		page2.add( new Vector2( 781, 30 ) );
		page2.add( new Vector2( 681, 400 ) );
		page2.add( new Vector2( 1293, 456 ) );
		page2.add( new Vector2( 1564, 498 ) );
		panelPos.add( page2 );

		// PAGE 3
		Array<Vector2> page3 = new Array<Vector2>();
		page3.add( new Vector2( 60, 40 ) );
		page3.add( new Vector2( 466, 40 ) );
		page3.add( new Vector2( 891, 40 ) );
		page3.add( new Vector2( 53, 550 ) );
		page3.add( new Vector2( 1343, 30 ) );
		panelPos.add( page3 );
		
		// PAGE 4
		Array<Vector2> page4 = new Array<Vector2>();
		page4.add( new Vector2( 70, 40 ) );
		page4.add( new Vector2( 70, 127 ) );
		page4.add( new Vector2( 60, 539 ) );
		page4.add( new Vector2( 217, 541 ) );
		page4.add( new Vector2( 493, 538 ) );
		page4.add( new Vector2( 70, 779 ) );
		page4.add( new Vector2( 711, 40 ) );
		panelPos.add( page4 );
	}

	private void create ()
	{
		stage = new Stage();
		stage.setViewport( new FitViewport( 1920, 1080 ) );
		System.out.println( "stage size=" + stage.getWidth() + ", " + stage.getHeight() );
		System.out.println( "screen size=" + Gdx.graphics.getWidth() + ", " + Gdx.graphics.getHeight() );
		Gdx.input.setInputProcessor( stage );

		batch = new SpriteBatch();

	}

	public void advance ()
	{
		// Reveals the next hidden panel at 60% scale and grows it about its center to full size in
		// a quarter second.
		if ( ( panels.size > currentPanel ) )
		{
			System.out.println( "Advance: new panel " + currentPanel );
			panels.get( currentPanel ).setVisible( true );
			panels.get( currentPanel ).setScale( 0.6f );
			panels.get( currentPanel ).setOrigin( Align.center );
			ScaleToAction action = pool.obtain();
			action.setPool( pool );
			action.setScale( 1.0f );
			action.setDuration( 0.25f );
			panels.get( currentPanel ).addAction( action );
			currentPanel++;
		}
		else if ( currentPage < MAX_PAGES )
		{
			loadPage( currentPage, currentPage + 1 );
		}
		else
		{
			transition = true;
			unloadPage( currentPage );
			if( play )
			{
				game.gameWorld.load( 1 );
				game.screenTransition( this, game.gameWorldScreen, 0.5f, 0.5f );
			}
			else
			{
				game.screenTransition( this, game.mainMenuScreen, 0.5f, 0.5f );
			}
		}
	}

	private void unloadPage ( int oldPage )
	{
		for ( Image img : panels )
		{
			img.remove();
		}
		panels.clear();
		try
		{
			game.getAssets().assetManager.unload( "textures/comic_atlas_" + oldPage + ".atlas" );
		}
		catch ( GdxRuntimeException gre )
		{
			gre.printStackTrace();
		}
	}

	private void loadPage ( int oldPage, int newPage )
	{
		System.out.println( "load page" );
		for ( Image img : panels )
		{
			img.remove();
		}
		panels.clear();
		// show passes -1 because no page atlas is loaded yet.
		if ( oldPage != -1 )
		{
			unloadPage( oldPage );
		}

		currentPage = newPage;
		currentPanel = 0;
		game.getAssets().assetManager.load( "textures/comic_atlas_" + newPage + ".atlas", TextureAtlas.class );
		// finishLoading blocks until the atlas is ready, so the get below finds it loaded.
		game.getAssets().assetManager.finishLoading();
		atlas = game.getAssets().assetManager.get( "textures/comic_atlas_" + newPage + ".atlas",
				TextureAtlas.class );
		// The panel count is the atlas region count, so regions must be named p1 up to pN and the
		// page's position list needs at least N entries.
		maxPanels = atlas.getRegions().size;
		for ( int i = 0; i < maxPanels; i++ )
		{
			TextureAtlas.AtlasRegion region = atlas.findRegion( "p" + ( i + 1 ) );
			Image img = new Image( region );
			img.setSize( region.getRegionWidth(), region.getRegionHeight() );
			// Offsets are measured from the page's top-left but stage y grows upward, so y becomes
			// 1080 minus the offset minus the panel height; for an offset of 35 and a 400-pixel
			// panel, y is 645.
			img.setPosition(  panelPos.get( currentPage-1 ).get( i ).x, 1080 - panelPos.get( currentPage-1 ).get( i ).y - region.getRegionHeight() );
			img.setVisible( false );
			panels.add( img );
			stage.addActor( img );
			System.out.println( "Add panel:" + i + ", " + region.name );
		}
		
		advance();
	}

	@Override
	public void show ()
	{
		System.out.println( "show" );
		transition = false;
		loadPage( -1, 1 );
	}

	@Override
	public void render ( float delta )
	{
		stage.act();

		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		stage.draw();
		
		// The stage is drawn before the tap check, so a panel revealed by this tap first appears
		// on the next frame.
		if ( Gdx.input.justTouched() )
		{
			System.out.println( "just touched" );
			if ( !transition )
			{
				advance();
			}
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
		batch.dispose();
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
