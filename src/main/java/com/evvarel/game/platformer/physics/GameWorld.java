/*
 * Owns the Box2D world and the list of game entities for one level, builds that level from a
 * tag-based map text file and writes the current entities back out in the same format. createWorld
 * must run first: it makes the physics world, the entity lists and a contact listener that routes
 * player contacts to the entities' damage, collect and touch callbacks. A level change goes
 * through load, which on the render thread ends in reset; the next update then steps physics,
 * drains the removal queue and, while a load is pending, tears down every body and calls
 * loadWorld. loadWorld parses environment, then objects, then AIs, because each AI is attached by
 * looking up an entity id that the object pass has already added. Entity ids come from the map
 * file or from a counter that addEntity keeps above every id seen since the last reset.
 */
package com.evvarel.game.platformer.physics;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.AimShootAI;
import com.evvarel.game.platformer.ai.FlyAimShootAI;
import com.evvarel.game.platformer.ai.FlyPatrolAI;
import com.evvarel.game.platformer.ai.FlyShootAI;
import com.evvarel.game.platformer.ai.JumpAI;
import com.evvarel.game.platformer.ai.PatrolAI;
import com.evvarel.game.platformer.ai.PatrolAimShootAI;
import com.evvarel.game.platformer.ai.ShootAI;
import com.evvarel.game.platformer.ai.SleepShootAI;
import com.evvarel.game.platformer.controller.ControllerManager;
import com.evvarel.game.platformer.gameobjects.BloodOrchid;
import com.evvarel.game.platformer.gameobjects.Chest;
import com.evvarel.game.platformer.gameobjects.Collectible;
import com.evvarel.game.platformer.gameobjects.DamageCylinder;
import com.evvarel.game.platformer.gameobjects.DamageSquare;
import com.evvarel.game.platformer.gameobjects.DynamicBox;
import com.evvarel.game.platformer.gameobjects.DynamicCylinder;
import com.evvarel.game.platformer.gameobjects.Enemy;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.evvarel.game.platformer.gameobjects.Fafnir;
import com.evvarel.game.platformer.gameobjects.FafnirFlybySensor;
import com.evvarel.game.platformer.gameobjects.Fairy;
import com.evvarel.game.platformer.gameobjects.Fence;
import com.evvarel.game.platformer.gameobjects.FlybySensor;
import com.evvarel.game.platformer.gameobjects.Foilage;
import com.evvarel.game.platformer.gameobjects.Gateway;
import com.evvarel.game.platformer.gameobjects.GiantGolem;
import com.evvarel.game.platformer.gameobjects.Golem;
import com.evvarel.game.platformer.gameobjects.GroundGrass0x1;
import com.evvarel.game.platformer.gameobjects.GroundGrass1x1;
import com.evvarel.game.platformer.gameobjects.GroundGrass1x1Tilt15;
import com.evvarel.game.platformer.gameobjects.GroundGrass1x1Tilt30;
import com.evvarel.game.platformer.gameobjects.GroundGrass1x1Tilt60;
import com.evvarel.game.platformer.gameobjects.GroundGrass1x1Tilt85;
import com.evvarel.game.platformer.gameobjects.GroundGrass1x2;
import com.evvarel.game.platformer.gameobjects.GroundGrass2x1;
import com.evvarel.game.platformer.gameobjects.GroundGrass3x1;
import com.evvarel.game.platformer.gameobjects.GroundSlate0x1;
import com.evvarel.game.platformer.gameobjects.GroundSlate1x1;
import com.evvarel.game.platformer.gameobjects.GroundSlate1x1Tilt15;
import com.evvarel.game.platformer.gameobjects.GroundSlate1x1Tilt30;
import com.evvarel.game.platformer.gameobjects.GroundSlate1x1Tilt60;
import com.evvarel.game.platformer.gameobjects.GroundSlate1x1Tilt85;
import com.evvarel.game.platformer.gameobjects.GroundSlate1x2;
import com.evvarel.game.platformer.gameobjects.GroundSlate2x1;
import com.evvarel.game.platformer.gameobjects.GroundSlate3x1;
import com.evvarel.game.platformer.gameobjects.GroundStone0x1;
import com.evvarel.game.platformer.gameobjects.GroundStone1x1;
import com.evvarel.game.platformer.gameobjects.GroundStone1x1Tilt15;
import com.evvarel.game.platformer.gameobjects.GroundStone1x1Tilt30;
import com.evvarel.game.platformer.gameobjects.GroundStone1x1Tilt60;
import com.evvarel.game.platformer.gameobjects.GroundStone1x1Tilt85;
import com.evvarel.game.platformer.gameobjects.GroundStone1x2;
import com.evvarel.game.platformer.gameobjects.GroundStone2x1;
import com.evvarel.game.platformer.gameobjects.GroundStone3x1;
import com.evvarel.game.platformer.gameobjects.IceGoblinBoss;
import com.evvarel.game.platformer.gameobjects.IceGuardianBoss;
import com.evvarel.game.platformer.gameobjects.IceOrchid;
import com.evvarel.game.platformer.gameobjects.MovingPlatform;
import com.evvarel.game.platformer.gameobjects.MovingPlatformGrass1x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformGrass2x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformGrass3x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformSlate1x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformSlate2x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformSlate3x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformStone1x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformStone2x1;
import com.evvarel.game.platformer.gameobjects.MovingPlatformStone3x1;
import com.evvarel.game.platformer.gameobjects.Pendulum1;
import com.evvarel.game.platformer.gameobjects.Pendulum2;
import com.evvarel.game.platformer.gameobjects.Pendulum3;
import com.evvarel.game.platformer.gameobjects.PlatformGrass1x1;
import com.evvarel.game.platformer.gameobjects.PlatformGrass2x1;
import com.evvarel.game.platformer.gameobjects.PlatformGrass3x1;
import com.evvarel.game.platformer.gameobjects.PlatformSlate1x1;
import com.evvarel.game.platformer.gameobjects.PlatformSlate2x1;
import com.evvarel.game.platformer.gameobjects.PlatformSlate3x1;
import com.evvarel.game.platformer.gameobjects.PlatformStone1x1;
import com.evvarel.game.platformer.gameobjects.PlatformStone2x1;
import com.evvarel.game.platformer.gameobjects.PlatformStone3x1;
import com.evvarel.game.platformer.gameobjects.Player;
import com.evvarel.game.platformer.gameobjects.StaticBox;
import com.evvarel.game.platformer.gameobjects.Teleporter;
import com.evvarel.game.platformer.gameobjects.TrapSpawner;
import com.evvarel.game.platformer.gameobjects.TreantBoss;
import com.evvarel.game.platformer.gameobjects.Trigger;
import com.evvarel.game.platformer.gameobjects.WolfBoss;
import com.evvarel.game.utils.FileUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class GameWorld {

	private String						lastSavedMapName;

	/** The Box2D world */
	World								world;

	/** All enteties in the world */
	public Array<Entity>				enteties;
	/**
	 * Queue of entities whose bodies are destroyed after the next physics step;
	 * removeDestroyedBodies empties it on every update.
	 */
	public Array<Entity>				entetiesToRemove;

	/** Moving platforms */
	public Array<MovingPlatform>		platforms	= new Array<MovingPlatform>();
	MovingPlatform						groundedPlatform	= null;

	/** The player */
	public Player						player;
	/**
	 * Level number that loadWorld uses to pick maps/<level>.map and parseObject uses to look up
	 * already collected items; load and saveWorld(int) set it, quickSaveWorld does not.
	 */
	public int							level;

	/**
	 * True from reset until loadWorld finishes; while it is set, the next removeDestroyedBodies
	 * call wipes the world and reloads the level.
	 */
	private boolean						loadPending;

	/** The world gravity */
	private float						gravity		= -30f;

	/**
	 * Counter behind generated ids; reset sets it to 0 and addEntity(entity, id) lifts it past
	 * loaded ids, so getNextId's pre-increment hands out ids starting at 1.
	 */
	private int							nextId		= 0;
	
	/**
	 * Coin total for the level being loaded, summed in parseObject and handed to
	 * progress.resetNewLevel.
	 */
	private int							maxCoins	= 0;

	private PlatformerGame				game;

	/**
	 * Only stores the game; createWorld must run before update, createPlayer or either addEntity,
	 * since the world and both entity arrays are null until then.
	 */
	public GameWorld(PlatformerGame game) {
		this.game = game;
	}

	/**
	 * Builds the physics world and empty entity lists and installs the contact listener; every
	 * other method here assumes these exist, and each call replaces both lists with new empty
	 * ones.
	 */
	public void createWorld() {

		// Gravity pulls down the y axis at 30; the true flag lets resting bodies sleep.
		world = new World(new Vector2(0, gravity), true);

		enteties = new Array<Entity>();
		entetiesToRemove = new Array<Entity>();

		// Define a contact listener for the world
		world.setContactListener(new ContactListener() {

			/**
			 * Called when two fixtures begin to touch
			 */
			@Override
			public void beginContact(Contact contact) {

				// Every body in this world must carry an Entity as user data, since both bodies
				// are cast without a check in every branch below.
				Fixture a = contact.getFixtureA();
				Fixture b = contact.getFixtureB();

				// Only the first matching pair in this chain runs. For player and enemy, the
				// player gets onDamage with the enemy's fixture, its position and the value 1, and
				// the enemy gets onCollide with the player's fixture and position. The manifold
				// normal is passed as Box2D gives it, pointing from fixture A to fixture B, so its
				// sense depends on which fixture is the player. Collectibles and sensors only get
				// onCollect or onTouch on the non-player side.
				if (((Entity) a.getBody().getUserData()).getType() == Globals.TYPE_PLAYER
						&& ((Entity) b.getBody().getUserData()).getType() == Globals.TYPE_ENEMY) {
					((Entity) a.getBody().getUserData()).onDamage(b, contact
							.getWorldManifold().getNormal(), b.getBody().getPosition(), 1);
					((Entity) b.getBody().getUserData()).onCollide(a, contact
							.getWorldManifold().getNormal(), a.getBody().getPosition());

				} else if (((Entity) b.getBody().getUserData()).getType() == Globals.TYPE_PLAYER
						&& ((Entity) a.getBody().getUserData()).getType() == Globals.TYPE_ENEMY) {
					((Entity) b.getBody().getUserData()).onDamage(a, contact
							.getWorldManifold().getNormal(), a.getBody().getPosition(), 1);
					((Entity) a.getBody().getUserData()).onCollide(b, contact
							.getWorldManifold().getNormal(), b.getBody().getPosition());

				} else if (((Entity) a.getBody().getUserData()).getType() == Globals.TYPE_PLAYER
						&& ((Entity) b.getBody().getUserData()).getType() == Globals.TYPE_COLLECTIBLE) {
					((Entity) b.getBody().getUserData()).onCollect();

				} else if (((Entity) b.getBody().getUserData()).getType() == Globals.TYPE_PLAYER
						&& ((Entity) a.getBody().getUserData()).getType() == Globals.TYPE_COLLECTIBLE) {

					((Entity) a.getBody().getUserData()).onCollect();

				} else if (((Entity) a.getBody().getUserData()).getType() == Globals.TYPE_PLAYER
						&& ((Entity) b.getBody().getUserData()).getType() == Globals.TYPE_SENSOR) {
					((Entity) b.getBody().getUserData()).onTouch();
				} else if (((Entity) b.getBody().getUserData()).getType() == Globals.TYPE_PLAYER
						&& ((Entity) a.getBody().getUserData()).getType() == Globals.TYPE_SENSOR) {
					((Entity) a.getBody().getUserData()).onTouch();
				}					
				

				// Runs after and apart from the chain above, so a projectile ends on its first
				// contact with any body, and if both bodies are projectiles each one gets
				// onDestroy.
				if (((Entity) b.getBody().getUserData()).isProjectile()) {
					((Entity) b.getBody().getUserData()).onDestroy();
				}
				if (((Entity) a.getBody().getUserData()).isProjectile()) {
					((Entity) a.getBody().getUserData()).onDestroy();
				}
	
			}

			/**
			 * Called when two fixtures are disconnected
			 */
			@Override
			public void endContact(Contact contact) {

				

			}

			// preSolve and postSolve do nothing, so Box2D resolves every contact with its default
			// response; gameplay reacts only in beginContact.
			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {

			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {

			}
		});

	}

	/**
	 * Copies an existing map file to external storage under maps/presave, named <name>_<seconds
	 * since epoch>.map, so a save never overwrites the only copy; saving 3.map gives
	 * maps/presave/3_<seconds>.map. A missing source copies nothing.
	 */
	private void backupMap(FileHandle src) {
		if (src.exists()) {			
			String destStr = "/maps/presave/" + src.nameWithoutExtension() + "_" + System.currentTimeMillis()/1000 + ".map";
			FileHandle dest = Gdx.files.external(destStr);
			src.copyTo(dest);
		}		
	}

	/**
	 * Sets the level at once but defers the rest to the render thread through postRunnable. That
	 * block ends in reset, so the actual teardown and loadWorld run inside the next update, after
	 * the physics step.
	 */
	public void load(final int level) {
		this.level = level;
		game.progress.level = level;
		
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				// When the level lies in another chapter, the loading screen is shown between the
				// old and new chapter (not in editor mode), then progress.chapter is updated,
				// which also decides the music loadWorld plays.
				if (game.progress.getChapterForLevel(level) != game.progress.chapter) {					
					System.out.println("New chapter is" + game.progress.getChapterForLevel(level) + ", old=" + game.progress.chapter);
					if (!game.editorMode) {
						game.loadingScreen.init(game.progress.chapter, game.progress.getChapterForLevel(level));
						game.setScreen(game.loadingScreen);
					}					
					game.progress.chapter = game.progress.getChapterForLevel(level);
				}
				game.session.updateLastLevel(level);
				game.gameWorldScreen.reset();
				if (game.progress.weaponLevel == 3) {
					game.gameWorldScreen.getController().setStabRayLength(1.2f);
				}
				GameWorld.this.reset();
			}
		});		
		
	}

	/**
	 * Builds the level into the already emptied world: the player comes first, then
	 * maps/<level>.map is read from internal files and parsed in environment, objects, ais order.
	 * Any exception, such as a missing file or a bad number, is printed and ends parsing at that
	 * point, keeping the entities already added; progress, assets and music are still set up and
	 * loadPending is cleared.
	 */
	public void loadWorld(int level) {
		
		// Reset here because parseObject only ever adds to it.
		maxCoins = 0;
		
		createPlayer();

		String name = "" + level + ".map";

		try {

			FileHandle fh = Gdx.files.internal("maps/" + name);
			String str = fh.readString();
			String parseStr = FileUtils.getTagContent(str, "environment");
			parseEnvironment(parseStr);
			Gdx.app.log("DBG", "in loadWorld");
			parseStr = FileUtils.getTagContent(str, "objects");
			parseObjects(parseStr);
			parseStr = FileUtils.getTagContent(str, "ais");
			parseAIs(parseStr);

		} catch (Exception e) {
			e.printStackTrace();
		}

		game.progress.resetNewLevel(maxCoins);
		game.getAssets();
		// Chapters are 1-based: chapter 1 plays MUSIC_CHAPTERS[0].
		game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter - 1]);		
		// Cleared last; removeDestroyedBodies, which called this, then sees no pending load on the
		// next update and does not reload again.
		loadPending = false;

	}

	public boolean isLoadPending() {
		return loadPending;
	}

	public void setLoadPending(boolean loadPending) {
		this.loadPending = loadPending;
	}

	/**
	 * Walks the ais block one element at a time: each pass cuts the text just past the first
	 * closing ai tag, so the next getTagContent call sees the following element. The loop ends
	 * when no closing tag remains, and an empty block adds nothing.
	 */
	private void parseAIs(String str) {
		
		int cnt = 0;
		while (str.indexOf("</ai>") >= 0) {
			cnt++;			
			String objStr = FileUtils.getTagContent(str, "ai");
			parseAI(objStr);
			str = str.substring(str.indexOf("</ai>") + "</ai>".length());
		}
		
	}

	/**
	 * Attaches one AI to the entity whose id the map gives; an unknown id or type code adds
	 * nothing. Codes map as 1 PatrolAI, 2 and 8 FlyPatrolAI, 3 FlyAimShootAI, 4 FlyShootAI, 5
	 * JumpAI, 6 ShootAI, 7 SleepShootAI, 9 AimShootAI, 10 PatrolAimShootAI. Each reads a fixed
	 * number of comma-separated floats, from two for JumpAI to five for PatrolAimShootAI; too few
	 * params throws, which through loadWorld's catch stops every later AI.
	 */
	private void parseAI(String str) {
		int type = Integer.parseInt(FileUtils.getTagContent(str, "type"));
		int parentId = Integer.parseInt(FileUtils.getTagContent(str, "id"));
		String[] params = (FileUtils.getTagContent(str, "params")).split(",");

		// Only entities already in enteties can be found, which is why parseObjects must run
		// first.
		Entity e = getEntity(parentId);

		if (e != null) {
			
			if (type == 1) {
						
				e.addAI(new PatrolAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3])));				
				
			} else if (type == 10) {
						
				e.addAI(new PatrolAimShootAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3]), Float.parseFloat(params[4])));				
				
			} else if (type == 2) {
				
				e.addAI(new FlyPatrolAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3])));
				
			} else if (type == 3) {
				
				e.addAI(new FlyAimShootAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
				
			} else if (type == 9) {
				
				e.addAI(new AimShootAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
				
			} else if (type == 4) {
				
				e.addAI(new FlyShootAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
				
			} else if (type == 5) {
				
				e.addAI(new JumpAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1])));
				
			} else if (type == 6) {
				
				e.addAI(new ShootAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
				
			} else if (type == 7) {
				
				e.addAI(new SleepShootAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
				
			} else if (type == 8) {
				
				e.addAI(new FlyPatrolAI(game, e, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3])));
				
			}			
			
		}
		
	}

	/**
	 * Same cut-after-closing-tag walk as parseAIs. Each recognised object is added under its
	 * stored id; unknown types come back null and are skipped, so a file with unsupported codes
	 * loads without those objects.
	 */
	private void parseObjects(String str) {

		int cnt = 0;
		while (str.indexOf("</object>") >= 0) {
			cnt++;
			String objStr = FileUtils.getTagContent(str, "object");
			Entity e = parseObject(objStr);
			if (e != null) {
				addEntity(e, e.id);
			}
			str = str.substring(str.indexOf("</object>") + "</object>".length());
		}

	}

	/**
	 * Turns one object element into an entity. All seven tags are read and parsed up front for
	 * every type, so a non-numeric id, type, x, y or health throws even for types that never use
	 * health. params is a comma list whose layout depends on the type, and unknown types yield
	 * null. saveWorld writes each entity's objectType into the type tag read here.
	 */
	private Entity parseObject(String objStr) {		
		
		Entity e = null;

		int id = Integer.parseInt(FileUtils.getTagContent(objStr, "id"));
		int type = Integer.parseInt(FileUtils.getTagContent(objStr, "type"));
		float x = Float.parseFloat(FileUtils.getTagContent(objStr, "x"));
		float y = Float.parseFloat(FileUtils.getTagContent(objStr, "y"));
		int health = Integer.parseInt(FileUtils.getTagContent(objStr, "health"));
		String model = FileUtils.getTagContent(objStr, "model");
		String params = FileUtils.getTagContent(objStr, "params");

		if (type == 10) {
			e = new Enemy(game, model, x, y, health);
		} else if (type == 20) {
			e = new Golem(game, "golem", x, y, health);			
		} else if (type == 26) {
			e = new GiantGolem(game, "golem", x, y, health);
		} else if (type == 40) {
			e = new Fafnir(game, "dragon", x, y, health);			
		} else if (type == 30) {
			e = new WolfBoss(game, "wolf", x, y, health);			
		} else if (type == 23) {
			e = new IceGuardianBoss(game, "ice_guardian", x, y, health);
		} else if (type == 60) {
			e = new FlybySensor(game, x, y, health, params);
		} else if (type == 61) {
			e = new FafnirFlybySensor(game, x, y, health, params);
		} else if (type == 25) {
			String[] splitParams = params.split(",");
			e = new IceGoblinBoss(game, x, y, health, Integer.parseInt(splitParams[0]));
		} else if (type == 22) {
			String[] splitParams = params.split(",");
			e = new TreantBoss(game, "treant", x, y, health, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]));
		} else if (type == 21) {			
			e = new BloodOrchid(game, "plant", x, y, health);
		} else if (type == 24) {
			e = new IceOrchid(game, "ice_plant", x, y, health);
		} else if (type == 900) {
			String[] splitParams = params.split(",");
			e = new Foilage(game, model, x, y, Integer.parseInt(splitParams[0]));
		} else if (type == 250) {
			String[] splitParams = params.split(",");
			e = new Chest(game, x, y, Integer.parseInt(splitParams[0]), Integer.parseInt(splitParams[1]));
		} else if (type == 260) {
			String[] splitParams = params.split(",");
			// contains with identity false compares by equals, so the boxed id matches the stored
			// values. An already collected id is rebuilt with 1 and 5 as its first two arguments
			// and counts 5 coins; otherwise the params' first two values are used and the second
			// is counted only when the first is 1. For example params 1,10,false add 10 to
			// maxCoins before collection and 5 after it; the third value is kept either way.
			if (game.progress.getCollectedItems(level).contains(id, false)) {				
				e = new Collectible(game, 1, 5, x, y, Boolean.parseBoolean(splitParams[2]));
				maxCoins = maxCoins + 5;
			} else {
				e = new Collectible(game, Integer.parseInt(splitParams[0]), Integer.parseInt(splitParams[1]), x, y,
						Boolean.parseBoolean(splitParams[2]));
				if (Integer.parseInt(splitParams[0]) == 1) {
					maxCoins += Integer.parseInt(splitParams[1]);
				}
			}
		} else if (type == 210) {
			e = new DynamicCylinder(game, model, x, y, health);
		} else if (type == 200) {
			String[] splitParams = params.split(",");
			// An empty params string still splits into one element, so only exactly two values
			// choose the constructor taking two ints; any other count uses the shorter one.
			if (splitParams.length == 2) {
				e = new DynamicBox(game, model, x, y, health, Integer.parseInt(splitParams[0]), Integer.parseInt(splitParams[1]));
			} else {				
				e = new DynamicBox(game, model, x, y, health);
			}			
		} else if (type == 50) {
			String[] splitParams = params.split(",");
			e = new Fairy(game, x, y, Integer.parseInt(splitParams[0]));
		} else if (type == 270) {
			String[] splitParams = params.split(",");
			e = new Fence(game, model, Integer.parseInt(splitParams[0]), x, y);
		} else if (type == 330) {
			String[] splitParams = params.split(",");
			Color c = new Color(Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]), Float.parseFloat(splitParams[3]));
			e = new Gateway(game, x, y, c, splitParams[4]);
		} else if (type == 331) {
			String[] splitParams = params.split(",");
			e = new Teleporter(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]));
		} else if (type == 405) {
			e = new GroundGrass0x1(game, x, y);
		} else if (type == 445) {
			e = new GroundSlate0x1(game, x, y);
		} else if (type == 485) {
			e = new GroundStone0x1(game, x, y);
		} else if (type == 400) {
			e = new GroundGrass1x1(game, x, y);
		} else if (type == 401) {
			e = new GroundGrass1x1Tilt15(game, x, y);
		} else if (type == 402) {
			e = new GroundGrass1x1Tilt30(game, x, y);
		} else if (type == 404) {
			e = new GroundGrass1x1Tilt60(game, x, y);
		} else if (type == 403) {
			e = new GroundGrass1x1Tilt85(game, x, y);
		} else if (type == 441) {
			e = new GroundSlate1x1Tilt15(game, x, y);
		} else if (type == 442) {
			e = new GroundSlate1x1Tilt30(game, x, y);
		} else if (type == 444) {
			e = new GroundSlate1x1Tilt60(game, x, y);
		} else if (type == 443) {
			e = new GroundSlate1x1Tilt85(game, x, y);
		} else if (type == 481) {
			e = new GroundStone1x1Tilt15(game, x, y);
		} else if (type == 482) {
			e = new GroundStone1x1Tilt30(game, x, y);
		} else if (type == 484) {
			e = new GroundStone1x1Tilt60(game, x, y);
		} else if (type == 483) {
			e = new GroundStone1x1Tilt85(game, x, y);
		} else if (type == 410) {
			e = new GroundGrass1x2(game, x, y);
		} else if (type == 420) {
			e = new GroundGrass2x1(game, x, y);
		} else if (type == 430) {
			e = new GroundGrass3x1(game, x, y);
		} else if (type == 440) {
			e = new GroundSlate1x1(game, x, y);
		} else if (type == 450) {
			e = new GroundSlate1x2(game, x, y);
		} else if (type == 460) {
			e = new GroundSlate2x1(game, x, y);
		} else if (type == 470) {
			e = new GroundSlate3x1(game, x, y);
		} else if (type == 480) {
			e = new GroundStone1x1(game, x, y);
		} else if (type == 490) {
			e = new GroundStone1x2(game, x, y);
		} else if (type == 500) {
			e = new GroundStone2x1(game, x, y);
		} else if (type == 510) {
			e = new GroundStone3x1(game, x, y);
		} else if (type == 700) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformGrass1x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));
		} else if (type == 710) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformGrass2x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));			
		} else if (type == 720) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformGrass3x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));
		} else if (type == 730) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformSlate1x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));			
		} else if (type == 740) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformSlate2x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));			
		} else if (type == 750) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformSlate3x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));			
		} else if (type == 760) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformStone1x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));			
		} else if (type == 770) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformStone2x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));			
		} else if (type == 780) {
			String[] splitParams = params.split(",");
			e = new MovingPlatformStone3x1(game, x, y, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]), Float.parseFloat(splitParams[2]));			
		} else if (type == 800) {
			e = new PlatformGrass1x1(game, x, y);
		} else if (type == 810) {
			e = new PlatformGrass2x1(game, x, y);			
		} else if (type == 820) {
			e = new PlatformGrass3x1(game, x, y);			
		} else if (type == 830) {
			e = new PlatformSlate1x1(game, x, y);			
		} else if (type == 840) {
			e = new PlatformSlate2x1(game, x, y);			
		} else if (type == 850) {
			e = new PlatformSlate3x1(game, x, y);			
		} else if (type == 860) {
			e = new PlatformStone1x1(game, x, y);			
		} else if (type == 870) {
			e = new PlatformStone2x1(game, x, y);			
		} else if (type == 880) {
			e = new PlatformStone3x1(game, x, y);			
		} else if (type == 300) {
			String[] splitParams = params.split(",");
			// Same two-value rule as DynamicBox.
			if (splitParams.length == 2) {
				e = new StaticBox(game, model, x, y, health, Integer.parseInt(splitParams[0]), Integer.parseInt(splitParams[1]));
			} else {
				e = new StaticBox(game, model, x, y, health);
			}			
		} else if (type == 301) {
			params.split(",");
			e = new DamageSquare(game, model, x, y);
		} else if (type == 211) {			
			e = new DamageCylinder(game, model, x, y, health);
		} else if (type == 321) {
			String[] splitParams = params.split(",");			
			e = new TrapSpawner(game, splitParams[0], Float.parseFloat(splitParams[1]), Integer.parseInt(splitParams[2]), x, y);
		} else if (type == 212) {						
			e = new Pendulum1(game, x, y);
		} else if (type == 213) {						
			e = new Pendulum2(game, x, y);
		} else if (type == 214) {						
			e = new Pendulum3(game, x, y);
		} else if (type == 320) {
			String[] splitParams = params.split(",");
			// The target is looked up among entities already added, so it must appear earlier in
			// the file than the trigger; otherwise the trigger gets null.
			e = new Trigger(game, model, x, y, getEntity(Integer.parseInt(splitParams[0])));
		}

		// Every created entity takes the map's id and then has setHealth called with the map
		// value, including types whose constructor takes no health.
		if (e != null) {

			e.id = id;
			e.setHealth(health);

		}

		return e;
	}

	/**
	 * Linear scan returning the first entity with the id, or null; if a map repeats an id, the
	 * earliest added entity wins.
	 */
	private Entity getEntity(int id) {
		Entity ret = null;
		for (Entity e : enteties) {
			if (e.id == id) {
				ret = e;
				break;
			}
		}
		return ret;
	}

	/**
	 * Expects ambientcolor and suncolor as four comma-separated floats (r,g,b,a, as saveWorld
	 * writes them) and sundirection as three (x,y,z); fewer parts throw.
	 */
	private void parseEnvironment(String objStr) {

		String ambientColor = FileUtils.getTagContent(objStr, "ambientcolor");
		String sunColor = FileUtils.getTagContent(objStr, "suncolor");
		String sunDiercetion = FileUtils.getTagContent(objStr, "sundirection");

		String[] ambientParts = ambientColor.split(",");
		String[] sunColorParts = sunColor.split(",");
		String[] sunDirectionParts = sunDiercetion.split(",");

		game.gameWorldScreen
				.updateEnvironment(Float.parseFloat(ambientParts[0]), Float.parseFloat(ambientParts[1]),
						Float.parseFloat(ambientParts[2]), Float.parseFloat(ambientParts[3]), Float
								.parseFloat(sunColorParts[0]), Float.parseFloat(sunColorParts[1]), Float
								.parseFloat(sunColorParts[2]), Float.parseFloat(sunColorParts[3]), Float
								.parseFloat(sunDirectionParts[0]), Float.parseFloat(sunDirectionParts[1]), Float
								.parseFloat(sunDirectionParts[2]));

	}

	/**
	 * Writes the map twice: to the platform's map folder (maps/ on Android and iOS, ./bin/maps/
	 * elsewhere) and to maps/backup under the user's home folder, each first backing up any
	 * existing file. Setting level first makes the level tag match the file name.
	 */
	public void saveWorld(int level) {
		this.level = level;
		String path;
		if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
			path = "maps/";		
		} else {
			path = "./bin/maps/";			
		}		
		
		saveWorld(path, ""+level);

		path = System.getProperty("user.home") + "/maps/backup/";
		saveWorld(path, ""+level);
		
	}
	
	/**
	 * Writes a timestamped snapshot without touching level, so the level tag holds the current
	 * level field. Level 3 gives a file in <home>/maps/m3 named m<milliseconds>_3.map; the leading
	 * slash in the name supplies the path separator.
	 */
	public void quickSaveWorld(int level) {
		String path = System.getProperty("user.home") + "/maps/m" + level;
		saveWorld(path, "/m" + System.currentTimeMillis() + "_" + level); 
	}

	/**
	 * Writes the world as a map document in the layout loadWorld reads: environment from the
	 * screen, one object per stored entity, then one ai per entity AI. loadWorld takes the level
	 * number from the file name, not from the level tag written here.
	 */
	public void saveWorld(String path, String name) {		
		
		String s = name + ".map";

		Gdx.app.log("INF", "Saving map to file: " + s);
		lastSavedMapName = s;

		File f = Gdx.files.internal(path + s).file();		
		
		// Backed up before the FileWriter is opened, because opening it truncates the existing
		// file.
		backupMap(new FileHandle(f));

		FileWriter fw;
		try {
			
			fw = new FileWriter(f);
			
		} catch (IOException e1) {

			e1.printStackTrace();
			// A file that cannot be opened ends the save with only the stack trace; no save log
			// line follows.
			return;

		}			

		try {

			fw.write("<map>\r\n");
			fw.write("<level>");
			fw.write("" + level);
			fw.write("</level>\r\n");

			// Environment
			fw.write("<environment>\r\n");
			fw.write("\t<ambientcolor>" + game.gameWorldScreen.getAmbientColor().r + ","
					+ game.gameWorldScreen.getAmbientColor().g + ","
					+ game.gameWorldScreen.getAmbientColor().b + ","
					+ game.gameWorldScreen.getAmbientColor().a + "</ambientcolor>\r\n");
			fw.write("\t<suncolor>" + game.gameWorldScreen.getSunColor().r + ","
					+ game.gameWorldScreen.getSunColor().g + ","
					+ game.gameWorldScreen.getSunColor().b + ","
					+ game.gameWorldScreen.getSunColor().a + "</suncolor>\r\n");
			fw.write("\t<sundirection>" + game.gameWorldScreen.getSunDirection().x + ","
					+ game.gameWorldScreen.getSunDirection().y + ","
					+ game.gameWorldScreen.getSunDirection().z + "</sundirection>\r\n");
			fw.write("</environment>\r\n");

			fw.write("<objects>\r\n");

			for (int i = 0; i < enteties.size; i++) {

				// Projectiles, the player and entities marked ID_IGNORE are left out below;
				// loadWorld creates the player itself.
				Entity e = enteties.get(i);

				// Skip object types that are not stored in the map file
				if (e.objectType != Globals.ID_PROJECTILE && e.objectType != Globals.ID_PLAYER && e.objectType != Globals.ID_IGNORE) {

										
					// Write the current object to map file
					
					fw.write("\t<object>\r\n");
					fw.write("\t\t<id>");
					fw.write("" + e.id);
					fw.write("</id>\r\n");
					fw.write("\t\t<type>");
					fw.write("" + e.objectType);
					fw.write("</type>\r\n");
					fw.write("\t\t<x>");
					// The spawn position from getOriginalPos is saved rather than the body's
					// current one, so saving during play keeps where objects started.
					fw.write("" + e.getOriginalPos().x);
					fw.write("</x>\r\n");
					fw.write("\t\t<y>");
					fw.write("" + e.getOriginalPos().y);
					fw.write("</y>\r\n");
					fw.write("\t\t<model>");
					// An entity without a render object gets an empty model tag.
					if (e.getRenderObject() != null) {
						fw.write(e.getRenderObject().getModelName());
					}
					fw.write("</model>\r\n");
					fw.write("\t\t<health>");
					fw.write("" + e.getHealth());
					fw.write("</health>\r\n");
					fw.write("\t\t<params>");
					fw.write(e.getParams());
					fw.write("</params>\r\n");

					fw.write("\t</object>\r\n");

				}

			}

			fw.write("</objects>\r\n");
			
			fw.write("<ais>\r\n");

			for (int i = 0; i < enteties.size; i++) {
				Entity e = enteties.get(i);
				// In effect: the entity has an AI whose type is not AI_IGNORE. Only the AI that
				// getAI returns is written, and its type code must be one parseAI knows for it to
				// load back.
				if (e.getAI() != null && (e.getAI() == null || e.getAI().getAIType() != Globals.AI_IGNORE)) {					
					fw.write("\t<ai>\r\n");
					fw.write("\t\t<id>");
					fw.write("" + e.id);
					fw.write("</id>\r\n");
					fw.write("\t\t<type>");
					fw.write("" + e.getAI().getAIType());
					fw.write("</type>\r\n");
					fw.write("\t\t<params>");
					fw.write(e.getAI().getParams());
					fw.write("</params>\r\n");
					fw.write("\t</ai>\r\n");
				}
			}

			fw.write("</ais>\r\n");
			fw.write("</map>\r\n");

			fw.close();

		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.log("INF", "Save failed: " + s);
			return;
		}

		Gdx.app.log("INF", "Save complete: " + s);

	}

	/**
	 * Places a new player at (1, 3.7) and adds it straight to enteties, bypassing addEntity, so
	 * nextId is unaffected and the player keeps whatever id its constructor gives.
	 */
	public void createPlayer() {

		player = new Player(game, Globals.TYPE_PLAYER, 1f, 3.7f);
		enteties.add(player);
		
		if (game.getCtrlManager() != null) {
			game.getCtrlManager().setState(ControllerManager.MOVEMENT);
		}
		
		// UI collectibles are refreshed only once the UI stage is initialised.
		if (game.gameWorldScreen.getUiStage().inited) {
			game.gameWorldScreen.getUiStage().updateAllCollectibles();
		}

	}

	/**
	 * Does no teardown itself: it only flags the load and restarts ids from 0, and the next update
	 * performs the reload.
	 */
	public void reset() {		
		loadPending = true;
		nextId = 0;
	}

	/**
	 * Steps with 10 velocity and 8 position iterations; bodies are removed only after step
	 * returns, because Box2D locks the world during a step and its contact callbacks, where
	 * destroyBody is not allowed.
	 */
	public void update(float dt) {
		

		// Step the physics simulation forward
		world.step(dt, 10, 8);

		// Remove all objects that have been marked for removal

		removeDestroyedBodies();

	}

	private void removeDestroyedBodies() {

		for (Entity e : entetiesToRemove) {
			// The identity check skips entities already removed or queued twice, so no body is
			// destroyed twice.
			if (enteties.contains(e, true)) {

				world.destroyBody(e.getBody());
				e.setBody(null);
				game.gameWorldScreen.getRenderObjects().removeValue(e.getRenderObject(), true);
				enteties.removeValue(e, true);

			}
		}

		entetiesToRemove.clear();

		// A pending load first destroys each entity's body and render object, then any bodies
		// still in the world that no entity owned, so loadWorld starts from an empty world.
		if (loadPending) {

			for (Entity e : enteties) {
				world.destroyBody(e.getBody());
				e.setBody(null);
				game.gameWorldScreen.getRenderObjects().removeValue(e.getRenderObject(), true);

			}
			enteties.clear();

			Array<Body> bodies = new Array<Body>();
			world.getBodies(bodies);
			for (Body bod : bodies) {
				world.destroyBody(bod);
			}

			// loadWorld clears loadPending, so the reload happens once per reset.
			loadWorld(level);

		}
	}

	public World getWorld() {
		return world;
	}

	public Player getPlayer() {
		return player;
	}

	/**
	 * Assigns a fresh id, always larger than every id added since the last reset.
	 */
	public void addEntity(Entity entity) {
		entity.id = getNextId();
		enteties.add(entity);
	}

	/**
	 * Records an id chosen elsewhere without setting entity.id, so callers must assign it first,
	 * as parseObject does. nextId is raised past any larger id: starting from 0, ids 5, 3, 9 leave
	 * it at 6, 6, 10, and the next generated id is 11.
	 */
	public void addEntity(Entity entity, int id) {
		if (id > nextId) {
			nextId = id + 1;
		}
		enteties.add(entity);
	}

	/**
	 * Pre-increment: after reset the first generated id is 1.
	 */
	private int getNextId() {
		nextId++;
		return nextId;
	}

}
