/*
 * The libGDX entry point that owns the shared game state (progress, settings, session, screens,
 * physics world) and routes every frame either to the active screen or to a fade transition
 * between two screens. create installs the splash screen and a shutdown hook, and load builds
 * everything else before fading to the main menu or jumping straight into level 1. Pickups,
 * purchase results, ad callbacks and quit requests all land here, change the Progress fields and
 * refresh the in-game UI stage. Music is tracked as a single current track that is replaced, never
 * layered.
 */
package com.evvarel.game.platformer;

import com.evvarel.game.platformer.controller.ControllerManager;
import com.evvarel.game.platformer.gameobjects.Fairy;
import com.evvarel.game.platformer.gameobjects.Shield;
import com.evvarel.game.platformer.metrics.Session;
import com.evvarel.game.platformer.physics.GameWorld;
import com.evvarel.game.platformer.screens.CashShopWindow;
import com.evvarel.game.platformer.screens.ComicBookScreen;
import com.evvarel.game.platformer.screens.GameWorldScreen;
import com.evvarel.game.platformer.screens.GemShopWindow;
import com.evvarel.game.platformer.screens.GiftWindow;
import com.evvarel.game.platformer.screens.LevelSelectScreen;
import com.evvarel.game.platformer.screens.LoadingScreen;
import com.evvarel.game.platformer.screens.MainMenuScreen;
import com.evvarel.game.platformer.screens.MyScreen;
import com.evvarel.game.platformer.screens.QuestWindow;
import com.evvarel.game.platformer.screens.SplashScreen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

public class PlatformerGame extends Game {
	public Settings settings;
	/**
	 * Read through shouldUseAccel; askForQuit uses it to decide whether quitting first shows an
	 * interstitial ad or exits at once.
	 */
	public boolean useAccel = true;
	
	private int platform;
	
	public String id;
	public Progress progress;	
	/**
	 * Slot index handed to progress.loadSlot in load; starts at 0.
	 */
	public int currentSlot = 0;
	public Session session;
	
	public float worldWidth = 35, worldHeight = 20;
	public float hWorldWidth = 17, hWorldHeight = 10;
	public float cameraDistanceMeters;
	public float worldFactor;
	
	public GameWorldScreen gameWorldScreen;
	public MainMenuScreen mainMenuScreen;
	public LevelSelectScreen levelSelectScreen;
	public LoadingScreen loadingScreen;
	
	private SplashScreen splashScreen;
	public ComicBookScreen comicBookScreen;
	public QuestWindow questWindow;
	
	private ControllerManager ctrlManager = null;
	
	public AdRequestHandler adRequestHandler;
	private long lastAdTime = 0;
	
	
	public GiftWindow giftWindow;
	public GemShopWindow gemShopWindow;
	public CashShopWindow cashShopWindow;
	
	public QuestManager questManager;
	private Assets assets;
	private boolean platformInitialized;	
	/**
	 * Static, so it must be set through setPlatformResolver before create runs, because create
	 * calls initPlatform on it straight away.
	 */
	static PlatformResolver platformResolver;
	
	/**
	 * When true, load skips the menu fade and starts level 1 directly in gameWorldScreen.
	 */
	private boolean fastLaunch = false;
	public boolean editorMode = false;
	public boolean playerON = true;
	
	public GameWorld gameWorld;
	
	public boolean dailyVideoPending = false;
	public boolean gameOverVideoPending = false;
	
	public PlatformerGame(AdRequestHandler adRequestHandler, int platform) {
		this.adRequestHandler = adRequestHandler;
		this.setPlatform(platform);
		this.setAssets(new Assets());
	}
		
	@Override
	public void create() {	
		platformInitialized = getPlatformResolver().initPlatform();
		splashScreen = new SplashScreen(this);
		setScreen(splashScreen);
		// The hook runs on its own thread at JVM shutdown; session is still null if load never
		// ran, hence the check before reporting.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable(){

			public void run() {				
				if (session != null) {
					session.reportSession();	
				}
				adRequestHandler.showInterstitialAd();
			}
			
		}));
		setLastAdTime(System.currentTimeMillis());		
	}
			
	/**
	 * Order matters: settings must exist before any playSFX or playMusic call since both read its
	 * volumes, and the world is created before gameWorldScreen is built.
	 */
	public void load() {		
		// Catching these keys keeps the menu and back buttons inside the app instead of letting
		// the OS act on them.
		Gdx.input.setCatchMenuKey(true);
		Gdx.input.setCatchBackKey(true);
		settings = new Settings(this);		
		progress = new Progress();
		progress.loadSlot(currentSlot);
		
		getPlatformResolver().queryInventoryOnStartup();
		
		this.id = "gpgs_id";
		
		session = new Session(id, this);	
				
		// This batch only draws the single black overlay during transitions, so a capacity of 5 is
		// enough.
		spriteBatch = new SpriteBatch(5);
		questManager = new QuestManager(this);
		
		mainMenuScreen = new MainMenuScreen(this);		
		loadingScreen = new LoadingScreen(this);
		levelSelectScreen = new LevelSelectScreen(this);		
		gameWorld = new GameWorld(this);
		gameWorld.createWorld();		
		gameWorldScreen = new GameWorldScreen(this);
		
		// Only Steam builds get a controller manager; on other platforms getCtrlManager returns
		// null.
		if (getPlatform() == Globals.PLATFORM_STEAM) {
			setCtrlManager(new ControllerManager(this));
		}	
		
		if (fastLaunch) {
			gameWorld.load(1);
			this.setScreen(gameWorldScreen);
		}
		else {			
			// Splash fades to black over 0.5 s, then the main menu fades in over 0.5 s.
			screenTransition(splashScreen, mainMenuScreen, 0.5f, 0.5f);
		}		
	}
	
	/**
	 * Set once the mid-transition swap (unload, load, resize) has happened, so it runs a single
	 * time per transition.
	 */
	private boolean transition;
	
	/**
	 * outTime and inTime count down from the matching durations each frame; alfa is the overlay
	 * opacity derived from them.
	 */
	private float outDuration, outTime;
	private float inDuration, inTime;
	private float alfa;	
	private SpriteBatch spriteBatch;
	
	@Override
	public void resize(int width, int height) {		
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void dispose() {
		getPlatformResolver().closePlatform();
	}	
		
	/**
	 * Dispatches on type first and, for potions and weapons, on value; potions other than 10, 11
	 * and 12 heal by value. Gems, tomes, hearts and weapons also record id in progress through
	 * updateItems.
	 */
	public void updateCollectible(int type, int value, int id) {
		if (type == Globals.COLLECTIBLE_COIN) {
			incCoins(value);
			gameWorldScreen.getUiStage().updateCoins(getCoins());
			playSFX(getAssets().sfxCollect1);
		}
		else if (type == Globals.COLLECTIBLE_POTION && value == 10) {
			gameWorld.player.setImmuneTimer(progress.immuneTime);
			final PlatformerGame game1 = this;
			// postRunnable defers adding the shield entity until the render thread runs it before
			// the next frame, rather than during this call.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {			
					Shield sBody = new Shield(game1,gameWorld.player, 0, 0, progress.immuneTime);
					gameWorld.addEntity(sBody);
				}});
							
			playSFX(getAssets().sfxCollect2);
		}
		else if (type == Globals.COLLECTIBLE_POTION && value == 11) {			
			// Speed and fly power-ups run for the durations stored in progress.
			gameWorldScreen.getController().startPowerUp(Globals.POWER_UP_SPEED, progress.speedTime);
			playSFX(getAssets().sfxCollect2);
		}
		else if (type == Globals.COLLECTIBLE_POTION && value == 12) {
			gameWorldScreen.getController().startPowerUp(Globals.POWER_UP_FLY, progress.flyTime);
			playSFX(getAssets().sfxCollect2);
		}
		else if (type == Globals.COLLECTIBLE_POTION) {
			incLife(value);
			gameWorldScreen.getUiStage().updateHealth(gameWorld.player.getHealth());
			playSFX(getAssets().sfxCollect2);
		}
		else if (type == Globals.COLLECTIBLE_GEM) {
			progress.updateItems(id);
			incGems(value);
			gameWorldScreen.getUiStage().updateGems(getGems());
			playSFX(getAssets().sfxCollect3);
		}
		else if (type == Globals.COLLECTIBLE_TOME) {
			progress.updateItems(id);
			incTomes(1);
			playSFX(getAssets().sfxCollect6);
		}
		else if (type == Globals.COLLECTIBLE_HEARTH) {
			progress.updateItems(id);
			incMaxLife(value);
			gameWorldScreen.getUiStage().updateMaxHealth();
			playSFX(getAssets().sfxCollect4);
		}
		else if (type == Globals.COLLECTIBLE_WEAPON && value == 1) {
			progress.updateItems(id);
			progress.weaponLevel = 1;
			gameWorld.player.updateWeaponLevel(progress.weaponLevel);
			playSFX(getAssets().sfxCollect5);
			final PlatformerGame game1 = this;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {				
						Fairy f = new Fairy(game1, gameWorld.player.getBody().getPosition().x + 14, gameWorld.player.getBody().getPosition().y - 2, 15);
					gameWorld.addEntity(f);
				}});
		}
		else if (type == Globals.COLLECTIBLE_WEAPON && value == 2) {
			progress.updateItems(id);
			progress.weaponLevel = 2;
			gameWorld.player.updateWeaponLevel(progress.weaponLevel);
			playSFX(getAssets().sfxCollect5);
			final PlatformerGame game1 = this;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {				
					Fairy f = new Fairy(game1, gameWorld.player.getBody().getPosition().x + 10, gameWorld.player.getBody().getPosition().y - 2, 5);
					gameWorld.addEntity(f);
				}});
		}
		else if (type == Globals.COLLECTIBLE_WEAPON && value == 3) {
			progress.updateItems(id);
			progress.weaponLevel = 3;
			gameWorld.player.updateWeaponLevel(progress.weaponLevel);
			playSFX(getAssets().sfxCollect5);
			final PlatformerGame game1 = this;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {				
					Fairy f = new Fairy(game1, gameWorld.player.getBody().getPosition().x + 10, gameWorld.player.getBody().getPosition().y - 2, 1);
					gameWorld.addEntity(f);
				}});
		}
	}

	@Override
	public void render() {			
		// A null screen means screenTransition has started a fade and the branch below drives it.
		if (screen != null) {
			screen.render(Gdx.graphics.getDeltaTime());
		}
		else {
			// screen transition: fade the current screen out, swap screens, then fade the next one in
			spriteBatch.enableBlending();
			if (outTime > 0) {
				outTime -= Gdx.graphics.getDeltaTime();			
				currentScreen.render(Gdx.graphics.getDeltaTime());		
	
				// Opacity rises from 0 to 1; with out 0.5 and 0.2 s elapsed, outTime is 0.3 and
				// alfa is (0.5 - 0.3) / 0.5 = 0.4. The min clamp covers outTime overshooting below
				// zero on the last frame.
				alfa = (outDuration - outTime) / outDuration;			
				spriteBatch.begin();
				spriteBatch.setColor(Color.BLACK);			
				getAssets().blackTex.draw(spriteBatch, Math.min(alfa,1.0f));		
				spriteBatch.end();
			} 
			else if (inTime > 0) {
				// The first frame after fade-out does only the swap and draws nothing; the new
				// screen is rendered from the next frame on.
				if (transition == false) {
					currentScreen.unload();
					nextScreen.load();
					nextScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					transition = true;
				}
				else {
					inTime -= Gdx.graphics.getDeltaTime();			
					nextScreen.render(Gdx.graphics.getDeltaTime());		
		
					// Opacity falls from 1 to 0; with in 0.5 and inTime 0.4, alfa is 1 - 0.1 / 0.5
					// = 0.8, and max keeps it from going negative.
					alfa = 1 - (inDuration - inTime) / inDuration;			
					spriteBatch.begin();
					spriteBatch.setColor(Color.BLACK);			
					getAssets().blackTex.draw(spriteBatch, Math.max(alfa, 0.0f));		
					spriteBatch.end();
				}			
			}
			else {
				// hide is called by hand because the screen field is null here, so Game.setScreen
				// has no previous screen to hide; setScreen then shows and resizes nextScreen and
				// render returns to the normal path.
				currentScreen.hide();
				
				this.setScreen(nextScreen);
				
			}	
		}
		// Runs every frame, whether a screen or a transition was rendered.
		getPlatformResolver().updatePlatform();
	}	
	
	private MyScreen nextScreen;	
	private MyScreen currentScreen;
	/**
	 * Assigning screen directly instead of calling setScreen skips hide on the old screen until
	 * the transition ends; passing out as 0 skips the fade-out phase.
	 */
	public void screenTransition(MyScreen curr, MyScreen next, float out, float in) {
		this.screen = null;
		this.nextScreen = next;		
		this.currentScreen = curr;
		this.outTime = out;
		this.outDuration = out;
		this.inTime = in;
		this.inDuration = in;
		this.transition = false;
		// The overlay is 110 % of the screen and shifted back by 5 % on each side so no edge
		// shows; on a 1280-wide screen it is 1408 wide at x = -64.
		getAssets().blackTex.setSize(Gdx.graphics.getWidth() * 1.1f, Gdx.graphics.getHeight() * 1.1f);
		getAssets().blackTex.setPosition(-Gdx.graphics.getWidth() * 0.05f, -Gdx.graphics.getHeight() * 0.05f);
	}
		
	public void playSFX(Sound sound) {
		// A null sound is silently ignored; volume comes from settings.
		if (sound != null) sound.play(settings.sfxVolume);
	}
	
	private void incMaxLife(int l) {		
		progress.maxHealth += l;
	}
	
	private void incGems(int l) {		
		progress.gems += l;
	}
	
	private void incTomes(int l) {		
		progress.tomes += l;
	}
	
	/**
	 * Caps at the max but not at zero; with health 8, max 10 and l = 5 the result is 10. Both the
	 * player body and progress are updated so they stay in step.
	 */
	public void incLife(int l) {
		int health = gameWorld.player.getHealth();
		health += l;
		if (health > getMaxHealth()) health = getMaxHealth();
		gameWorld.player.setHealth(health);
		progress.health = health;		
	}
	
	public int getCoins() {
		return progress.coins;
	}
	
	public int getGems() {
		return progress.gems;
	}
	
	public int getPots() {
		return progress.getPots();
	}
	
	public int setGems() {
		return progress.gems;
	}
	
	public int getTomes() {
		return progress.tomes;
	}
	
	public int setTomes() {
		return progress.tomes;
	}
	
	public void setCoins(int coins) {
		progress.coins = coins;
	}
	
	public int getMaxHealth() {
		return progress.maxHealth;
	}
	
	public void setMaxHealth(int h) {
		progress.maxHealth = h;
	}
	
	// every 200 coins are traded for an extra life
	public void incCoins(int c) {
		// levelCoins keeps the full count while coins wraps; lifeUp runs at most once per call,
		// subtracting one threshold's worth.
		progress.coins += c;
		progress.levelCoins += c;
		if (progress.coins >= Globals.COINS_FOR_LIFE_UP) {
			lifeUp();
		}
	}
	
	/**
	 * Uses gameWorldScreen's UI stage, so it needs load to have run.
	 */
	private void lifeUp() {
		progress.lives++;
		progress.coins -= Globals.COINS_FOR_LIFE_UP;
		gameWorldScreen.getUiStage().updateCoins(progress.coins);
		gameWorldScreen.getUiStage().updateLives(progress.lives);
		playSFX(getAssets().sfxLifeUp);
	}

	public void askForQuit() {
		Dialog d = new Dialog("", getAssets().skin, "dialog") {
			@Override
			protected void result(Object booleanObject) {
				// Only a true result acts; choosing No closes the dialog with no other effect.
				if ((Boolean) booleanObject) {
					// With ads on, quitting waits for the interstitial to close (onAdClosed).
					if (shouldUseAccel()) {
						setExitPending(true);
						adRequestHandler.showInterstitialAd();
					}
					else quit();
				}
			}
		};
		d.getButtonTable().defaults().padLeft(25).padRight(25).width(200);
		d.text("\n\nDo you want to quit?\n\n").button("Yes", true).button("No", false).show(gameWorldScreen.getUiStage().stage);
	}
	
	/**
	 * The dialog is shown only when the current screen is the main menu or the game world; during
	 * a transition screen is null and it is not displayed.
	 */
	public void purchaseCurrencyResult(boolean premium, String sku, int value, String orderId, String purchaseTime, String payload, String currentCurrency, String token) {
		
		Gdx.app.log("IAB", "Status=" + premium + ", id=" + payload);
		Dialog d = new Dialog("Purchase Result", getAssets().skin, "dialog") {
			 public void result (Object obj) {					
					
				}
			};		
		d.text("\n" + sku + "\n");
		d.button("  OK  ", true); //sends "true" as the result			
		
		if (screen instanceof MainMenuScreen) {
			d.show(((MainMenuScreen)screen).getStage());
		}
		else if (screen instanceof GameWorldScreen) {
			d.show(((GameWorldScreen)screen).getUiStage().stage);
		}
		
		// value indexes the platform's price table: platform 0 uses one table, iOS the other, and
		// any other platform credits nothing but still saves.
		if (premium == true) {
			if (getPlatform() == 0) {
				progress.gems += Globals.CASH_STORE_ITEMS_VALUE[value]; 
			}
			else if (getPlatform() == Globals.PLATFORM_IOS) {
				progress.gems += Globals.CASH_STORE_ITEMS_VALUE_IOS[value]; 
			}
			progress.saveProgress();
		}
	}

	
	/**
	 * Quits only if askForQuit set the exit flag; other ad closes are ignored.
	 */
	public void onAdClosed() {
		if (isExitPending()) {					
			quit();
		}
	}

	/**
	 * The platform is closed before the app exits.
	 */
	public void quit() {
		getPlatformResolver().closePlatform();
		Gdx.app.exit();
	}

	public void showDailyVideoAd() {
		System.out.println("Show daily video ad");
		// Both video requests go through the same showVideoAd call, so these two flags are what
		// tell the daily and game-over cases apart.
		dailyVideoPending = true;		
		adRequestHandler.showVideoAd();
	}

	public void showGameOverVideoAd() {
		System.out.println("Show game over video ad");
		gameOverVideoPending = true;		
		adRequestHandler.showVideoAd();
	}
	
	public static PlatformResolver getPlatformResolver() {
		return platformResolver;
	}

	public static void setPlatformResolver(PlatformResolver platformResolver) {
		PlatformerGame.platformResolver = platformResolver;
	}
	
	public long getLastAdTime() {
		return lastAdTime;
	}

	public void setLastAdTime(long lastAdTime) {
		this.lastAdTime = lastAdTime;
	}
	
	public boolean isExitPending() {
		return exitPending;
	}

	public void setExitPending(boolean exitPending) {
		this.exitPending = exitPending;
	}

	private boolean exitPending;
	
	public void setPlatform(int platform) {
		this.platform = platform;
	}			
	
	public int getPlatform() {
		return platform;
	}
	
	private Music currentMusic;
	
	/**
	 * Menu tracks, by file name, play at the settings volume and all others at 60 % of it; a
	 * setting of 0.5 gives 0.3 in game. Tracks loop until stopped.
	 */
	public void playMusic(String name) {
		// The previous track is stopped and disposed before the new one replaces it in currentMusic.
		this.stopCurrentMusic();
		if (this.getCurrentMusic() != null) this.getCurrentMusic().dispose();
		this.setCurrentMusic(Gdx.audio.newMusic(Gdx.files.internal(name)));
		System.out.println("Actual voulme=" + this.settings.getMusicVolume());
		if (name.contains("menu")) {
			this.getCurrentMusic().setVolume(this.settings.getMusicVolume());
		}
		else {
			this.getCurrentMusic().setVolume(this.settings.getMusicVolume() * 0.6f);
		}
		System.out.println("Actual VOL=" + this.getCurrentMusic().getVolume());
		this.getCurrentMusic().setLooping(true);
		this.getCurrentMusic().play();
	}
	
	public void stopCurrentMusic() {
		if (this.getCurrentMusic() != null) {
			this.getCurrentMusic().stop();	
		}
	}
	
	public boolean isMusicPlaying() {
		// No track loaded counts as not playing.
		if (this.getCurrentMusic() == null) return false;		
		return this.getCurrentMusic().isPlaying();
	}

	public Music getCurrentMusic() {
		return currentMusic;
	}

	public void setCurrentMusic(Music currentMusic) {
		this.currentMusic = currentMusic;
	}

	/**
	 * The dialog text depends only on success and is always shown on the main menu stage.
	 */
	public void finalizeSteamPurchase(long txnId, int appId, boolean success) {
		Dialog d = new Dialog("", getAssets().skin, "dialog") {
			 public void result (Object obj) {					
					
				}
			};
		
		if (success == true) {
			d.text("\n   Purchase through Steam authorized   \n   Thank you for your purchase!\n   Please allow for up to one minute before   \n   the item is credited to your account.   \n");
		}
		else {
			d.text("\n   Purchase through Steam cancelled   \n");
		}
		
		d.button("  OK  ", true); //sends "true" as the result
		
		d.show(mainMenuScreen.getStage());
	}
	
	public ControllerManager getCtrlManager() {
		return ctrlManager;
	}

	public void setCtrlManager(ControllerManager ctrlManager) {
		this.ctrlManager = ctrlManager;
	}
	
	/**
	 * Gates the interstitial-before-quit path in askForQuit.
	 */
	public boolean shouldUseAccel() {		
		return useAccel;
	}

	public void setUseAccel(boolean useAccel) {
		this.useAccel = useAccel;
	}

	public Assets getAssets() {
		return assets;
	}

	public void setAssets(Assets assets) {
		this.assets = assets;
	}

}
