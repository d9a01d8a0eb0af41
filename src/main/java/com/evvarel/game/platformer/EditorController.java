/*
 * Runs an in-game level editor as a libgdx input processor. A mouse click picks a Box2D body and a
 * drag moves it in snap-sized steps, while keys open scene2d windows or text prompts that create,
 * configure, delete and save level entities. A key stores the mouse position and shows a window;
 * the window's button then builds the entity through a factory method that maps a chosen id or
 * name, plus comma-separated parameters, to a concrete class and hands it to the game world. The
 * entity last clicked (currentEntity) is shared state that the parameter, AI, position and delete
 * commands act on. The player body is switched between colliding and editor modes by rewriting its
 * fixture filters and gravity scale. createGUI must run before any key that shows a window.
 */
package com.evvarel.game.platformer;

import com.evvarel.game.platformer.ai.AimShootAI;
import com.evvarel.game.platformer.ai.FlyAimShootAI;
import com.evvarel.game.platformer.ai.FlyPatrolAI;
import com.evvarel.game.platformer.ai.FlyShootAI;
import com.evvarel.game.platformer.ai.JumpAI;
import com.evvarel.game.platformer.ai.PatrolAI;
import com.evvarel.game.platformer.ai.PatrolAimShootAI;
import com.evvarel.game.platformer.ai.ShootAI;
import com.evvarel.game.platformer.ai.SleepShootAI;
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
import com.evvarel.game.platformer.gameobjects.RenderObject;
import com.evvarel.game.platformer.gameobjects.StaticBox;
import com.evvarel.game.platformer.gameobjects.Teleporter;
import com.evvarel.game.platformer.gameobjects.TrapSpawner;
import com.evvarel.game.platformer.gameobjects.TreantBoss;
import com.evvarel.game.platformer.gameobjects.Trigger;
import com.evvarel.game.platformer.gameobjects.WolfBoss;
import com.evvarel.game.utils.IntStringPair;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

/**
 * Input handler for editing mode. Most of its methods are reached only from keyDown, the touch
 * handlers or the button listeners built in createGUI.
 */
public class EditorController extends InputAdapter {
    /**
     * Pointer movement in world units gathered along each axis since the last snap step.
     * touchDragged moves the body once a total reaches ±snap, and touchDown resets both totals to
     * zero.
     */
    private float accX;
    private float accY;
    /**
     * World-space pointer position at the previous touch event, so each drag event adds only the
     * distance moved since then.
     */
    private float lastX;
    private float lastY;
    /**
     * Entity chosen by the last click that hit a body. A click that hits nothing leaves it
     * unchanged, so key commands keep acting on the previous selection.
     */
    private Entity currentEntity;
    /**
     * Reused vector that getMousePosInGameWorld fills and returns, so a caller must read x and y
     * before calling it again.
     */
    private Vector3 mousePos = new Vector3();
    private PlatformerGame game;
    /**
     * Id and label pairs for the object window. The select box shows the labels in this order, and
     * the selected index is looked up here again to get the id.
     */
    private Array<IntStringPair> objectNames = new Array<>();
    private Array<IntStringPair> environmentNames = new Array<>();
    private Array<String> enemyModelNames = new Array<>();
    private Array<String> foilageModelNames = new Array<>();
    /**
     * Always-empty list handed to the screen to hide every render object while the physics bodies
     * stay in place.
     */
    private Array<RenderObject> emptyRender = new Array<>();
    /**
     * Buffer that getAllRenderObjects refills and returns on each call; the screen keeps a
     * reference to this same list.
     */
    private Array<RenderObject> savedRender = new Array<>();
    /**
     * Body under the pointer, set by the query callback. It is non-null only from a touchDown that
     * hit something until the matching touchUp, and the drag handler moves it only during that
     * span.
     */
    Body hitBody = null;
    /**
     * Length in world units of one drag step. It is also the distance the pointer must travel
     * before the body moves; keycode 249 changes it.
     */
    private float snap = 0.5f;
    private Array<IntStringPair> aiNames = new Array<>();
    /**
     * Distances in world units that the arrow keys move the player: 5 up or down and 10 left or
     * right until keycode 250 changes them.
     */
    private int verticalStep = 5;
    private int horizontalStep = 10;

    //KEYS
    private static final int KEY_CONTINUE = 62;

    /**
     * Fills the name lists before any window is built from them, then puts the player into the
     * non-player mode of setPlayerOff. This needs game.gameWorld.player to exist already.
     */
    public EditorController(PlatformerGame game) {
        this.game = game;
        setupGameObjectLists();
        setPlayerOff();
    }

    /**
     * Copies only the labels, in list order, so index i in the select box is still index i in
     * environmentNames. The other two helpers below do the same for objects and AI.
     */
    private Array<String> getEnvNames() {
        Array<String> names = new Array<>();
        for (int i = 0; i < environmentNames.size; i++) {
            IntStringPair pair = environmentNames.get(i);
            names.add(pair.str);
        }
        return names;
    }

    private Array<String> getObjectNames() {
        Array<String> names = new Array<>();
        for (int i = 0; i < objectNames.size; i++) {
            IntStringPair pair = objectNames.get(i);
            names.add(pair.str);
        }
        return names;
    }

    private Array<String> getAINames() {
        Array<String> names = new Array<>();
        for (int i = 0; i < aiNames.size; i++) {
            IntStringPair pair = aiNames.get(i);
            names.add(pair.str);
        }
        return names;
    }

    /**
     * Handles one editor command per key. Several commands open an asynchronous text prompt whose
     * listener runs later with the entered text, so the code after getTextInput does not wait for
     * it. The method returns false on every path, which in libgdx marks the event as not consumed,
     * so other input processors still receive it.
     */
    public boolean keyDown(int keycode) {

        // Hides all five editor windows. They are created in createGUI, so this key, like the ones
        // that show windows, needs createGUI to have run.
        if (keycode == 131) {
            enemyWindow.setVisible(false);

            environmentWindow.setVisible(false);
            aiWindow.setVisible(false);
            foilageWindow.setVisible(false);
            objectWindow.setVisible(false);
        }

        else if(keycode == 244) {
            // Saves under the world's current level number without asking.
            game.gameWorld.quickSaveWorld(game.gameWorld.level);
        } else if (keycode == 245) {
            // Asks for a level number and saves the world under it. The text goes straight to
            // Integer.parseInt, and nothing here catches the exception a non-numeric entry throws.
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    game.gameWorld.saveWorld(Integer.parseInt(text));
                }

                public void canceled() {
                    Gdx.app.log("INF", "User canceled Save Map As..");
                }
            }, "Save Map As..", "", "");

        } else if (keycode == 248) {
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    // The number is read first, so text that is not one leaves the current world as
                    // it is. The world is then reset before loading the new one.
                    int level = Integer.parseInt(text);
                    game.gameWorld.reset();
                    game.gameWorld.load(level);
                    game.gameWorld.level = level;
                }

                public void canceled() {
                    Gdx.app.log("INF", "User canceled Load Map..");
                }
            }, "Load Map", "", "");

        } else if (keycode == 251) {
            // Keycodes 251, 254 and 255 only pass through to the progress object: save, clear, and
            // set to full.
            game.progress.saveProgress();
        } else if (keycode == 254) {
            game.progress.clearProgress();
        } else if (keycode == Input.Keys.Q) {
            // Each placement key reads the mouse position now, but the entity is created only when
            // the window's button is pressed, at the position stored in currentX and currentY.
            addNewEnvironment(getMousePosInGameWorld().x, getMousePosInGameWorld().y);
        } else if (keycode == Input.Keys.E) {
            // The printed line gives the parameter order that the enemy window's parameter field
            // expects for the FlyBy entries.
            addNewEnemy(getMousePosInGameWorld().x, getMousePosInGameWorld().y);
            System.out.println("Parameters FOR FLYBY: modelName (String), xOffset, yOffset, Duration, dX (floats)");
        } else if (keycode == Input.Keys.F) {
            addNewFoilage(getMousePosInGameWorld().x, getMousePosInGameWorld().y);
        } else if (keycode == Input.Keys.W) {
            addNewObject(getMousePosInGameWorld().x, getMousePosInGameWorld().y);
        } else if (keycode == Input.Keys.T) {
            addNewTrigger(getMousePosInGameWorld().x, getMousePosInGameWorld().y);
        } else if (keycode == Input.Keys.Y) {
            addNewAI();
        } else if (keycode == Input.Keys.K) {
            listItems();
        } else if (keycode == Input.Keys.G) {
            // Stores the body's current position as the entity's original position, which the H
            // key later restores.
            if (currentEntity != null)
                currentEntity.setOriginalPos(currentEntity.getBody().getPosition());
        } else if (keycode == Input.Keys.J) {
            // Looks up an entity by numeric id; see searchForID.
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    searchForID(Integer.parseInt(text));
                }

                public void canceled() {
                    Gdx.app.log("INF", "User canceled Search..");
                }
            }, "Search for ID", "", "");
        } else if (keycode == Input.Keys.H) {
            // Moves the selected body back to its stored original position and sets its angle to
            // 0.
            if (currentEntity != null)
                currentEntity.getBody().setTransform(currentEntity.getOriginalPos(), 0.0f);
        } else if (keycode == Input.Keys.DEL) {
            // Queues the selection for removal instead of destroying its body here; see
            // deleteCurrentObject.
            deleteCurrentObject();
        } else if (keycode == Input.Keys.I) {
            deleteCurrentAI();
        } else if (keycode == Input.Keys.L) {
            // Pre-fills the prompt with the current sun light as seven comma-separated values:
            // color r, g, b, a, then direction x, y, z. Editing the text and confirming sends the
            // values back in the same order.
            String hint = game.gameWorldScreen.getSunColor().r+","+ game.gameWorldScreen.getSunColor().g
                    +","+ game.gameWorldScreen.getSunColor().b+","+ game.gameWorldScreen.getSunColor().a
                    +","+ game.gameWorldScreen.getSunDirection().x+ ","+ game.gameWorldScreen.getSunDirection().y
                    +","+ game.gameWorldScreen.getSunDirection().z;
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    // Splits on commas and needs at least seven numbers; indexes 0 to 3 become the
                    // color and 4 to 6 the direction.
                    String[] params = text.split(",");
                    game.gameWorldScreen.updateSunLight(Float.parseFloat(params[0]),Float.parseFloat(params[1]),Float.parseFloat(params[2]),
                            Float.parseFloat(params[3]),Float.parseFloat(params[4]),Float.parseFloat(params[5]), Float.parseFloat(params[6]));
                }
                public void canceled() {
                    Gdx.app.log("INF", "User canceled Set snap..");
                }
            }, "dx, dy, maxdist, x, y", hint,hint);
        } else if (keycode == Input.Keys.O) {
            // Same pattern for the ambient light, using only the four color components r, g, b, a.
            String hint = game.gameWorldScreen.getAmbientColor().r+","+ game.gameWorldScreen.getAmbientColor().g
                    +","+ game.gameWorldScreen.getAmbientColor().b+","+ game.gameWorldScreen.getAmbientColor().a;
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    String[] params = text.split(",");
                    game.gameWorldScreen.updateAmbientLight(Float.parseFloat(params[0]),Float.parseFloat(params[1]),
                            Float.parseFloat(params[2]), Float.parseFloat(params[3]));
                }
                public void canceled() {
                    Gdx.app.log("INF", "User canceled Set snap..");
                }
            }, "dx, dy, maxdist, x, y", hint,hint);
        } else if (keycode == Input.Keys.P) {
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    // Applies only when the selection is a Fairy; otherwise the entered number is
                    // ignored.
                    setFairyStartStage(Integer.parseInt(text));
                }
                public void canceled() {
                    Gdx.app.log("INF", "User canceled Set snap..");
                }
            }, "Fairy Start stage", "", "");
        } else if (keycode == Input.Keys.C) {
            // The C key edits whichever parameter set the selected entity's type has, with the
            // prompt pre-filled from the current values. Only MovingPlatform, Teleporter and
            // Gateway are handled, and other types make the key do nothing.
            if (currentEntity != null && currentEntity instanceof MovingPlatform) {
                // The hint appends the original x and y to getParams, which yields the five values
                // dx, dy, max, x, y that the listener parses back in that order.
                String hint  = currentEntity.getParams()+","+currentEntity.getOriginalPos().x+","+currentEntity.getOriginalPos().y;
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    public void input(String text) {
                        String[] params = text.split(",");
                        setMovingPlatformParams(Float.parseFloat(params[0]), Float.parseFloat(params[1]),
                                                Float.parseFloat(params[2]),Float.parseFloat(params[3]),Float.parseFloat(params[4]));
                    }
                    public void canceled() {
                        Gdx.app.log("INF", "User canceled Set snap..");
                    }
                }, "dx, dy, maxdist, x, y", hint,hint);
            } else if (currentEntity != null && currentEntity instanceof Teleporter) {
                // A teleporter takes two floats, destination x and y.
                String hint  = currentEntity.getParams();
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    public void input(String text) {
                        String[] params = text.split(",");
                        setTeleporterParams(Float.parseFloat(params[0]), Float.parseFloat(params[1]));
                    }
                    public void canceled() {
                        Gdx.app.log("INF", "User canceled Set teleporter dest..");
                    }
                }, "destX, destY", hint,hint);
            } else if (currentEntity != null && currentEntity instanceof Gateway) {
                // A gateway destination is passed on as the raw text with no parsing.
                String hint  = currentEntity.getParams();
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    public void input(String text) {
                        ((Gateway)currentEntity).setDestinationLevel(text);
                    }
                    public void canceled() {
                        Gdx.app.log("INF", "User canceled Set Gateway level..");
                    }
                }, "destX, destY", hint,hint);
            }
        } else if (keycode == 252) {
            // Keycodes 252 and 253 switch the player between the non-player filter and the normal
            // player filter; see setPlayerOff and setPlayerOn.
            setPlayerOff();
        } else if (keycode == 253) {
            setPlayerOn();
        } else if (keycode == 255) {
            game.progress.setProgressToFull();
        } else if (keycode == Input.Keys.Z) {
            // Z hides every render object by handing the screen the empty list; X rebuilds the
            // list from the current entities and hands it over.
            game.gameWorldScreen.setRenderObjects(emptyRender);
        } else if (keycode == Input.Keys.X) {
            game.gameWorldScreen.setRenderObjects(getAllRenderObjects());
        }
        else if (keycode == Input.Keys.LEFT) {
            // Each arrow key first makes the player body non-colliding and weightless, then moves
            // it by one step from where it is now. For example, with horizontalStep 10, a player
            // at (3, 2) moves to (-7, 2) on LEFT. The angle is reset to 0 each time.
            setPlayerCameraMove();
            // snapPos is reused scratch storage, shared with touchDragged, so it holds the new
            // position only until the next move.
            snapPos.set(game.gameWorld.player.getBody().getTransform().getPosition().x, game.gameWorld.player.getBody().getTransform().getPosition().y);
            snapPos.add(-horizontalStep, 0);
            game.gameWorld.player.getBody().setTransform(snapPos,0.0f);
        } else if (keycode == Input.Keys.RIGHT) {
            setPlayerCameraMove();
            snapPos.set(game.gameWorld.player.getBody().getTransform().getPosition().x, game.gameWorld.player.getBody().getTransform().getPosition().y);
            snapPos.add(horizontalStep, 0);
            game.gameWorld.player.getBody().setTransform(snapPos,0.0f);
        }else if (keycode == Input.Keys.UP) {
            setPlayerCameraMove();
            snapPos.set(game.gameWorld.player.getBody().getTransform().getPosition().x, game.gameWorld.player.getBody().getTransform().getPosition().y);
            snapPos.add(0, verticalStep);
            game.gameWorld.player.getBody().setTransform(snapPos,0.0f);
        } else if (keycode == Input.Keys.DOWN) {
            setPlayerCameraMove();
            snapPos.set(game.gameWorld.player.getBody().getTransform().getPosition().x, game.gameWorld.player.getBody().getTransform().getPosition().y);
            snapPos.add(0, -verticalStep);
            game.gameWorld.player.getBody().setTransform(snapPos,0.0f);
        }else if (keycode == 249) {
            // Sets the drag step length from a float entry such as 0.25.
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    setSnap(Float.parseFloat(text));
                }
                public void canceled() {
                    Gdx.app.log("INF", "User canceled Set snap..");
                }
            }, "Set Snap", "", "");
        }else if (keycode == 250) {
            Gdx.input.getTextInput(new Input.TextInputListener() {
                public void input(String text) {
                    // Expects two integers, "horizontal,vertical", e.g. "4,2". A single value
                    // throws when index 1 is read.
                    String[] params = text.split(",");
                    setMoveStep(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
                }
                public void canceled() {
                    Gdx.app.log("INF", "User canceled Set move step..");
                }
            }, "Set Move step", "", "");
        }
        // False passes the key on to any later processor, including keys this method handled.
        return false;
    }

    /**
     * Sums what the loaded level holds and prints it. Coins and gems add up the amount of each
     * collectible, while chests, hearths and potions count items. Potion kinds are told apart by
     * the amount field alone.
     */
    private void listItems() {
        int chests = 0;
        int hearths = 0;
        int gems = 0;
        int coins = 0;
        int hp1 = 0;
        int hp3 = 0;
        int jump = 0;
        int speed = 0;
        int invuln = 0;
        // Only entities whose objectType is chest or collectible are counted. Each collectible is
        // cast to Collectible based on that id.
        for (Entity e: game.gameWorld.enteties) {
            if (e.objectType == Globals.ID_CHEST) {
                chests++;
            } else if (e.objectType == Globals.ID_COLLECTIBLE) {
                Collectible c = (Collectible) e;
                if (c.getCategory() == Globals.COLLECTIBLE_COIN) {
                    coins += c.getAmount();
                } else if (c.getCategory() == Globals.COLLECTIBLE_GEM) {
                    gems += c.getAmount();
                } else if (c.getCategory() == Globals.COLLECTIBLE_HEARTH) {
                    hearths++;
                } else if (c.getCategory() == Globals.COLLECTIBLE_POTION) {
                    // Potion codes by amount: 0 counts as HP1, 1 as HP3, 2 as speed, 3 as
                    // invulnerability and 4 as jump. Any other amount is counted nowhere.
                    if (c.getAmount() == 0) {
                        hp1++;
                    } else if (c.getAmount() == 1) {
                        hp3++;
                    } else if (c.getAmount() == 4) {
                        jump++;
                    } else if (c.getAmount() == 3) {
                        invuln++;
                    } else if (c.getAmount() == 2) {
                        speed++;
                    }
                }
            }
        }

        System.out.println("Chests = "+chests);
        System.out.println("Coins = "+coins);
        System.out.println("Gems = "+gems);
        System.out.println("Hearths = "+hearths);
        System.out.println("HP1 = "+hp1);
        System.out.println("HP3 = "+hp3);
        System.out.println("Jump = "+jump);
        System.out.println("Invuln = "+invuln);
        System.out.println("Speed = "+speed);
    }

    /**
     * Scans the world's entities for the first one with the given id. On a match it tints that
     * entity blue and moves the player body onto its position. currentEntity is not changed, so
     * edit commands still act on the old selection. An unknown id does nothing.
     */
    protected void searchForID(int id) {
        Entity entity = null;
        for (Entity e: game.gameWorld.enteties) {
            if (e.id == id) {
                entity = e;
                break;
            }
        }
        if (entity != null) {
            // Blue stays until touchDown sets the entity back to white, which happens only if it
            // is the selection being replaced.
            entity.changeColor(0,0,1,1);
            game.gameWorld.player.getBody().setTransform(entity.getBody().getPosition().x,entity.getBody().getPosition().y,0);
        }
    }

    protected void setTeleporterParams(float x, float y) {
        // instanceof is false for null, so only a selected Teleporter is updated and any other
        // selection is left alone.
        if (currentEntity != null & currentEntity instanceof Teleporter)
            ((Teleporter)currentEntity).updateParams(x,y);
    }

    /**
     * Only stores the placement point and shows the window. The foliage is created later by the
     * four-argument overload when the window's button is pressed.
     */
    private void addNewFoilage(float x, float y) {
        // The cast truncates toward zero, so placement lands on whole units: x 3.8 becomes 3 and x
        // -2.7 becomes -2.
        currentX = (int)x;
        currentY =(int)y;
        foilageWindow.setVisible(true);
    }

    /**
     * Passes dx, dy, max and the new origin x, y to the selected MovingPlatform. Any other
     * selection is ignored.
     */
    protected void setMovingPlatformParams(float dx, float dy, float max, float x, float y) {
        if (currentEntity != null & currentEntity instanceof MovingPlatform) {
            ((MovingPlatform)currentEntity).updateParams(dx, dy, max,x,y);
        }
    }

    /**
     * Sets the conversation start stage of a selected Fairy and ignores any other selection.
     */
    protected void setFairyStartStage(int stage) {
        if (currentEntity != null && currentEntity instanceof Fairy){
            ((Fairy)currentEntity).setStartStage(stage);
        }
    }

    /**
     * Values are taken as given; a negative step reverses the direction of that arrow pair.
     */
    protected void setMoveStep(int horiz, int vert) {
        horizontalStep = horiz;
        verticalStep = vert;
    }

    private void setSnap(float snap) {
        this.snap = snap;
    }

    /**
     * Collects the render object of each entity that has one, skipping null, and returns the
     * shared savedRender list rather than a new one.
     */
    private Array<RenderObject> getAllRenderObjects() {
        // Clearing first keeps entities that have been removed since the last call out of the
        // list.
        savedRender.clear();

        for (Entity e: game.gameWorld.enteties) {
            if (e.getRenderObject() != null)
                savedRender.add(e.getRenderObject());
        }

        return savedRender;
    }

    /**
     * Moves the player body to the world point under the mouse, with angle 0.
     */
    private void setPlayerToMouse() {
        game.gameWorld.player.getBody().setTransform(getMousePosInGameWorld().x,getMousePosInGameWorld().y,0);
    }

    /**
     * Gives every player fixture the TYPE_DEAD category with mask bits 24, so the player collides
     * only with the categories in that mask, and marks the game as not in player mode. Gravity
     * stays at 1, so the body still falls. The constructor puts the player in this state.
     */
    private void setPlayerOff () {
        game.playerON = false;
        for (Fixture f: game.gameWorld.player.getBody().getFixtureList()) {
            Filter filter = new Filter();
            filter.categoryBits = Globals.TYPE_DEAD;
            // A new Filter is built for each fixture so that fixtures do not share one filter
            // object.
            filter.maskBits = 24;
            f.setFilterData(filter);
        }
        game.gameWorld.player.getBody().setGravityScale(1.0f);
    }

    /**
     * Mode used by the arrow keys. A mask of zero collides with nothing and a gravity scale of 0
     * stops falling, so the body stays wherever setTransform puts it.
     */
    private void setPlayerCameraMove () {
        game.playerON = false;
        for (Fixture f: game.gameWorld.player.getBody().getFixtureList()) {
            Filter filter = new Filter();
            filter.categoryBits = Globals.TYPE_DEAD;
            filter.maskBits = 0x0000;
            f.setFilterData(filter);
        }
        game.gameWorld.player.getBody().setGravityScale(0.0f);
    }

    /**
     * Restores normal play: category TYPE_PLAYER with mask 415, gravity scale 1, and playerON set
     * true.
     */
    private void setPlayerOn() {
        game.playerON = true;
        for (Fixture f: game.gameWorld.player.getBody().getFixtureList()) {
            Filter filter = new Filter();
            filter.categoryBits = Globals.TYPE_PLAYER;
            filter.maskBits = 415;
            f.setFilterData(filter);
        }
        game.gameWorld.player.getBody().setGravityScale(1.0f);
    }

    /**
     * Prompts for a number and only changes the world's level field, which quickSaveWorld then
     * uses. Nothing is loaded or reset.
     */
    private void setLevel() {
        Gdx.input.getTextInput(new Input.TextInputListener() {
            public void input(String text) {
                game.gameWorld.level = Integer.parseInt(text);
            }

            public void canceled() {
                Gdx.app.log("INF", "User canceled Set Level..");
            }
        }, "Set  Level", "", "");
    }

    /**
     * Only an entity of type TYPE_ENEMY has its AI removed. Sensors, which addNewAI also accepts,
     * are skipped here.
     */
    private void deleteCurrentAI() {
        if (currentEntity != null && currentEntity.getType() == Globals.TYPE_ENEMY) {
            System.out.println("Trying to delete AI");
            ((Enemy)currentEntity).removeAI();
        }
    }

    /**
     * Adds the selection to the world's pending-removal list, where it waits until that list is
     * processed. currentEntity keeps pointing at it, and pressing the key twice adds it twice.
     */
    private void deleteCurrentObject() {
        if (currentEntity != null)
            game.gameWorld.entetiesToRemove.add(currentEntity);
    }

    /**
     * Places a crystal_ball Trigger at the mouse point and passes the current selection, which may
     * be null, to its constructor.
     */
    private void addNewTrigger(float x, float y) {
        Entity obj = new Trigger(game, "crystal_ball", x, y, currentEntity);
        if (obj != null)
            game.gameWorld.addEntity(obj);
    }

    //AI
    private void addNewAI(int id, String paramsStr) {
        // Builds the AI chosen in the window from comma-separated floats and attaches it to the
        // selection. Any exception, whether from a missing field, non-numeric text or a failed
        // cast, is caught and its stack trace printed, and no AI is added.
        try {
            // Sensors pass this check too, and then go through the same cast to Enemy as enemies.
            if (currentEntity != null && (currentEntity.getType() == Globals.TYPE_ENEMY || currentEntity.getType() == Globals.TYPE_SENSOR )) {
                if (id == Globals.AI_PATROL) {
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new PatrolAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3])));
                } else if (id == Globals.AI_FLY) {
                    // AI_FLY and AI_FLY_PATROL both build a FlyPatrolAI with four floats, so the
                    // two menu entries give the same AI.
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new FlyPatrolAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3])));
                } else if (id == Globals.AI_FLY_AIM_SHOOT) {
                    // Several of the shooting AIs take three floats. The printed prompt in the
                    // no-argument addNewAI lists them as dx, dy, pause.
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new FlyAimShootAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
                } else if (id == Globals.AI_AIM_SHOOT) {
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new AimShootAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
                } else if (id == Globals.AI_PATROL_AIM_SHOOT) {
                    // PatrolAimShootAI is the only AI that takes five values, e.g.
                    // "1,2,1.5,4,0.5".
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new PatrolAimShootAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3]), Float.parseFloat(params[4])));
                } else if (id == Globals.AI_FLY_SHOOT) {
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new FlyShootAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
                } else if (id == Globals.AI_JUMP) {
                    // JumpAI takes two values, e.g. "8,1.5" for impulse 8 and pause 1.5 by the
                    // prompt's labels.
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new JumpAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1])));
                } else if (id == Globals.AI_SHOOT) {
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new ShootAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
                } else if (id == Globals.AI_SLEEP_SHOOT) {
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new SleepShootAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2])));
                } else if (id == Globals.AI_FLY_PATROL) {
                    String[] params = paramsStr.split(",");
                    ((Enemy) currentEntity).addAI(new FlyPatrolAI(game, currentEntity, Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3])));
                }
            } else {
                System.out.println("Can not add AI, entity is null or not ENEMY");
            }
        } catch (Exception e) {
            // The stack trace goes to standard error; the editor shows no message in its UI.
            e.printStackTrace();
        }
    }

    /**
     * Shows the AI window and prints each AI's parameter order to the console. The AI is added
     * only when the window's button is pressed, to whatever is selected at that moment.
     */
    private void addNewAI() {
        aiWindow.setVisible(true);
        //Enemy AI full prompt
        System.out.println("\n\nPatrol: dx (float), dy (float), max (float), pause (float)");
        System.out.println("Fly Aim Shoot: dx (float), dy (float), pause (float)");
        System.out.println("Fly Patrol: dx (float), dy (float), max (float), pause (float)");
        System.out.println("Fly Shoot: dx (float), dy (float), pause (float)");
        System.out.println("Jump: impulse (float), pause (float)");
        System.out.println("Shoot: dx (float), dy (float), pause (float)");
        System.out.println("Sleep Shoot: dx (float), dy (float), pause (float)");
        System.out.println("Patrol Aim Shoot: dx (float), pause (float), walk speed (float), max walk dist (float), walk pause (float)");
    }

    /**
     * Stores the truncated mouse point and shows the enemy window. The five-argument overload
     * places the enemy when its button is pressed.
     */
    private void addNewEnemy(float x, float y) {
        currentX = (int)x;
        currentY =(int)y;
        enemyWindow.setVisible(true);
    }

    /**
     * Stores the truncated mouse point for the environment window's button.
     */
    private void addNewEnvironment(float x, float y) {
        currentX = (int)x;
        currentY =(int)y;
        environmentWindow.setVisible(true);
    }

    /**
     * Maps an object id to its class and parses paramsStr, a comma-separated list whose layout
     * depends on the id. Construction runs in one try block and adding in another: a parse or
     * construction failure returns before anything touches the world, and a failure inside
     * addEntity is only printed. An id with no branch leaves obj null, and nothing is added.
     */
    protected void addNewObject(int id, String paramsStr, float x, float y) {
        Entity obj = null;
        try {
            // Chest takes two integers, e.g. "1,5".
            if (id == Globals.ID_CHEST) {
                String[] params = paramsStr.split(",");
                obj = new Chest(game, x, y, Integer.parseInt(params[0]), Integer.parseInt(params[1]));
            } else if (id == Globals.ID_COLLECTIBLE) {
                String[] params = paramsStr.split(",");
                // The two integers are category and amount, and the last argument is always false.
                // For example, "1,10" gives category 1 with amount 10.
                obj = new Collectible(game, Integer.parseInt(params[0]), Integer.parseInt(params[1]), x, y, false);
            } else if (id == Globals.ID_DYNAMIC_CIRCLE) {
                String[] params = paramsStr.split(",");
                obj = new DynamicCylinder(game, params[0], x, y, Integer.parseInt(params[1]));
            } else if (id == Globals.ID_DYNAMIC_SQUARE) {
                String[] params = paramsStr.split(",");
                // A Dynamic Box takes either model and one integer, or model and three integers.
                // Only an exact count of four values picks the longer constructor, so
                // "box_1,3,2,1" builds with three numbers and "box_1,3" with one.
                if (params.length == 4)
                    obj = new DynamicBox(game, params[0], x, y, Integer.parseInt(params[1]), Integer.parseInt(params[2]), Integer.parseInt(params[3]));
                else
                    obj = new DynamicBox(game, params[0], x, y, Integer.parseInt(params[1]));
            } else if (id == Globals.ID_FAIRY) {
                String[] params = paramsStr.split(",");
                obj = new Fairy(game, x, y, Integer.parseInt(params[0]));
            } else if (id == Globals.ID_FENCE) {
                String[] params = paramsStr.split(",");
                obj = new Fence(game, params[0], Integer.parseInt(params[1]), x, y);
            } else if (id == Globals.ID_GATEWAY) {
                String[] params = paramsStr.split(",");
                // The first four values are read as floats into an RGBA color and the fifth is
                // passed on as text, e.g. "1,0,0,1,7" gives a red gateway with destination "7".
                Color c = new Color(Float.parseFloat(params[0]), Float.parseFloat(params[1]), Float.parseFloat(params[2]), Float.parseFloat(params[3]));
                obj = new Gateway(game, x, y, c, params[4]);
            } else if (id == Globals.ID_TELEPORTER) {
                String[] params = paramsStr.split(",");
                obj = new Teleporter(game, x, y, Float.parseFloat(params[0]), Float.parseFloat(params[1]));
            } else if (id == Globals.ID_STATIC_SQUARE) {
                String[] params = paramsStr.split(",");
                if (params.length == 4)
                    obj = new StaticBox(game, params[0], x, y, Integer.parseInt(params[1]), Integer.parseInt(params[2]), Integer.parseInt(params[3]));
                else
                    obj = new StaticBox(game, params[0], x, y, Integer.parseInt(params[1]));
            } else if (id == Globals.ID_STATIC_SQUARE_DAMAGE) {
                String[] params = paramsStr.split(",");
                obj = new DamageSquare(game, params[0],x,y);
            } else if (id == Globals.ID_DAMAGE_CIRCLE) {
                String[] params = paramsStr.split(",");
                obj = new DamageCylinder(game, params[0],x,y,Integer.parseInt(params[1]));
            } else if (id == Globals.ID_TRAP_SPAWNER) {
                String[] params = paramsStr.split(",");
                // Field order is model, then a float interval, then an integer, e.g.
                // "barrel_1,2.5,3".
                obj = new TrapSpawner(game, params[0], Float.parseFloat(params[1]), Integer.parseInt(params[2]), x, y);
            } else if (id == Globals.ID_PENDULUM_1) {
                // The pendulums need no parameters, so paramsStr is not read for them.
                obj = new Pendulum1(game, x, y);
            } else if (id == Globals.ID_PENDULUM_2) {
                obj = new Pendulum2(game, x, y);
            } else if (id == Globals.ID_PENDULUM_3) {
                obj = new Pendulum3(game, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached when no branch matched the id.
        if (obj == null)
            return;
        try {
            game.gameWorld.addEntity(obj);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps an environment id to its tile class. Only the moving-platform ids use dx, dy and max;
     * every other id ignores them. The error handling works as in addNewObject: a failed
     * construction adds nothing, and an unknown id leaves obj null, so nothing is added.
     */
    protected void addNewEnvironment(int id, float x, float y, int dx, int dy, int max) {
        Entity obj = null;
        try {
            if (id == Globals.ID_GROUND_GRASS_0x1) {
                obj = new GroundGrass0x1(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_1x1) {
                obj = new GroundGrass1x1(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_1x1_TILT_15) {
                obj = new GroundGrass1x1Tilt15(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_1x1_TILT_30) {
                obj = new GroundGrass1x1Tilt30(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_1x1_TILT_60) {
                obj = new GroundGrass1x1Tilt60(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_1x1_TILT_85) {
                obj = new GroundGrass1x1Tilt85(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_1x2) {
                obj = new GroundGrass1x2(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_2x1) {
                obj = new GroundGrass2x1(game, x, y);
            } else if (id == Globals.ID_GROUND_GRASS_3x1) {
                obj = new GroundGrass3x1(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_0x1) {
                obj = new GroundSlate0x1(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_1x1) {
                obj = new GroundSlate1x1(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_1x1_TILT_15) {
                obj = new GroundSlate1x1Tilt15(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_1x1_TILT_30) {
                obj = new GroundSlate1x1Tilt30(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_1x1_TILT_60) {
                obj = new GroundSlate1x1Tilt60(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_1x1_TILT_85) {
                obj = new GroundSlate1x1Tilt85(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_1x2) {
                obj = new GroundSlate1x2(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_2x1) {
                obj = new GroundSlate2x1(game, x, y);
            } else if (id == Globals.ID_GROUND_SLATE_3x1) {
                obj = new GroundSlate3x1(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_0x1) {
                obj = new GroundStone0x1(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_1x1) {
                obj = new GroundStone1x1(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_1x1_TILT_15) {
                obj = new GroundStone1x1Tilt15(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_1x1_TILT_30) {
                obj = new GroundStone1x1Tilt30(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_1x1_TILT_60) {
                obj = new GroundStone1x1Tilt60(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_1x1_TILT_85) {
                obj = new GroundStone1x1Tilt85(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_1x2) {
                obj = new GroundStone1x2(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_2x1) {
                obj = new GroundStone2x1(game, x, y);
            } else if (id == Globals.ID_GROUND_STONE_3x1) {
                obj = new GroundStone3x1(game, x, y);
            } else if (id == Globals.ID_MOVING_PLATFORM_GRASS_1x1) {
                // The nine moving-platform ids differ only in class and pass the same dx, dy and
                // max from the window's three integer fields, which default to 0.
                obj = new MovingPlatformGrass1x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_GRASS_2x1) {
                obj = new MovingPlatformGrass2x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_GRASS_3x1) {
                obj = new MovingPlatformGrass3x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_SLATE_1x1) {
                obj = new MovingPlatformSlate1x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_SLATE_2x1) {
                obj = new MovingPlatformSlate2x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_SLATE_3x1) {
                obj = new MovingPlatformSlate3x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_STONE_1x1) {
                obj = new MovingPlatformStone1x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_STONE_2x1) {
                obj = new MovingPlatformStone2x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_MOVING_PLATFORM_STONE_3x1) {
                obj = new MovingPlatformStone3x1(game, x, y, dx, dy, max);
            } else if (id == Globals.ID_PLATFORM_GRASS_1x1) {
                obj = new PlatformGrass1x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_GRASS_2x1) {
                obj = new PlatformGrass2x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_GRASS_3x1) {
                obj = new PlatformGrass3x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_SLATE_1x1) {
                obj = new PlatformSlate1x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_SLATE_2x1) {
                obj = new PlatformSlate2x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_SLATE_3x1) {
                obj = new PlatformSlate3x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_STONE_1x1) {
                obj = new PlatformStone1x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_STONE_2x1) {
                obj = new PlatformStone2x1(game, x, y);
            } else if (id == Globals.ID_PLATFORM_STONE_3x1) {
                obj = new PlatformStone3x1(game, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (obj == null)
            return;
        try {
            game.gameWorld.addEntity(obj);
        } catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Chooses the entity class by substring match on the chosen name, so the order of the checks
     * matters. A name that matches no branch becomes a plain Enemy whose model name is that text,
     * e.g. "bee" or "rat". hp comes from the window's integer field.
     */
    private void addNewEnemy(String name, int hp, float x, float y, String params) {
        // "Giant Golem" also contains "Golem", so it must be tested first; likewise "Fafnir FlyBy"
        // comes before both "Fafnir" and "FlyBy".
        if (name.contains("Giant Golem")) {
            Entity obj = new GiantGolem(game,"golem",x, y, hp);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Golem")) {
            Entity obj = new Golem(game,"golem",x, y, hp);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Fafnir FlyBy")) {
            // Flyby sensors receive the raw parameter text; the console line printed by the E key
            // gives its order as modelName, xOffset, yOffset, Duration, dX.
            Entity obj = new FafnirFlybySensor(game,x, y, hp, params);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Fafnir")) {
            Entity obj = new Fafnir(game, "dragon",x, y, hp);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("FlyBy")) {
            Entity obj = new FlybySensor(game,x, y, hp, params);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Blood Orchid")) {
            // These named enemies use fixed model names, "plant" for Blood Orchid and "ice_plant"
            // for Ice Orchid, and take no extra parameters.
            Entity obj = new BloodOrchid(game,"plant",x, y, hp);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Ice Orchid")) {
            Entity obj = new IceOrchid(game,"ice_plant",x, y, hp);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Wolf Boss")) {
            Entity obj = new WolfBoss(game,"wolf",x, y, hp);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Treant Boss")) {
            // Treant Boss needs two floats in the parameter field, e.g. "3,1.5". An empty field
            // throws, and the exception is not caught here, so no treant is added.
            String[] splitParams = params.split(",");
            Entity obj = new TreantBoss(game,"treant",x, y, hp, Float.parseFloat(splitParams[0]), Float.parseFloat(splitParams[1]));
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Ice Guardian")) {
            params.split(",");
            Entity obj = new IceGuardianBoss(game,"ice_guardian",x, y, hp);
            game.gameWorld.addEntity(obj);
        } else if (name.contains("Ice Goblin")) {
            // Ice Goblin reads a single integer from the parameter field.
            String[] splitParams = params.split(",");
            Entity obj = new IceGoblinBoss(game,x,y, hp, Integer.parseInt(splitParams[0]));
            game.gameWorld.addEntity(obj);
        } else {
            // Each plain enemy, such as "mushroom", is built as the base Enemy class from its
            // model name.
            Entity obj = new Enemy(game,name, x, y, hp);
            game.gameWorld.addEntity(obj);
        }
    }

    /**
     * Converts the current screen mouse position to world coordinates through the parallax camera,
     * the same camera touchDown uses, so placement and picking agree. The vector returned is the
     * shared mousePos field.
     */
    private Vector3 getMousePosInGameWorld() {
        return game.gameWorldScreen.parallaxCamera.unproject(mousePos.set(Gdx.input.getX(), Gdx.input.getY(), 0));
    }

    /**
     * Shows the object window and prints each object type's parameter format. The object is built
     * only when the window's ADD button is pressed.
     */
    private void addNewObject(float x, float y) {
        currentX = (int)x;
        currentY =(int)y;
        objectWindow.setVisible(true);
        //Other statics. Full prompt
        System.out.println("\n\nCollectible: type (int), amount (int), kinematic (boolean)");
        System.out.println("     type 1 = Coin, amount 1=Bronze, 5=Silver, 10=Gold");
        System.out.println("     type 2 = Potion, amount 1=Hp1, 3=Hp3, 10=Speed, 11=Invuln, 12=Fly");
        System.out.println("     type 3 = Gem, amount 1=Blue, 5=Green, 10=Orange");
        System.out.println("     type 4 = Tome, amount 1=Book One etc up to 4");
        System.out.println("     type 5 = Hearth, amount =any");
        System.out.println("\nChest: type (int), amount (int)");
        System.out.println("\nDynamic Cylinder: model (String: barrel_1, barrel_2), life (int)");
        System.out.println("\nDynamic Box: model (String: box_1, box_2), life (int)");
        System.out.println("\nFairy: Conversation start stage (int)");
        System.out.println("\nFence: model (String: fence_1, fence_2, fence_4), direction ( -1 or 1 )");
        System.out.println("\nGateway: color (Float, Float, Float, Float), destination level (int)");
        System.out.println("\nStatic Box: model (String: box_1, box_2), width (float), height (float)");
        System.out.println("\nDamage Box: model (String: spike_9)");
        System.out.println("\nDamage Cylinder: model (String: trap_b), life (int)");
        System.out.println("\nTeleporter: destination X (float), destination Y (float)  [Can change later with 'C' cmd]");
        System.out.println("\nTrap Spawner: modelName (String), interval (float), health (int) [barrel_1, barrel_2, trap_b, {Enemy model name}]");
    }

    /**
     * Key releases are ignored and passed on.
     */
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * World-space pointer position shared by touchDown, the query callback and touchDragged;
     * touchDown must fill it before starting the query.
     */
    final Vector3 testPoint = new Vector3();
    /**
     * Box2D calls this for each fixture whose bounding box overlaps the query area. Only a fixture
     * that actually contains the point counts, so a nearby body whose box merely overlaps is
     * skipped.
     */
    QueryCallback callback = new QueryCallback() {
        @Override
        public boolean reportFixture(Fixture fixture) {
            // if the hit point is inside the fixture of the body we report it
            if (fixture.testPoint(testPoint.x, testPoint.y)) {
                hitBody = fixture.getBody();
                // Returning false ends the query at the first hit, so where fixtures overlap, the
                // one Box2D reports first is picked.
                return false;
            } else
                return true;
        }
    };
    Vector2 target = new Vector2();
    /**
     * Scratch vector for new positions, shared by the drag handler and the arrow keys.
     */
    Vector2 snapPos = new Vector2();

    /**
     * Picks the body under the pointer and makes its entity the selection. The previous selection
     * is tinted back to white and the new one red. Every body that can be hit must carry an Entity
     * as user data, because it is cast without a check.
     */
    public boolean touchDown (int x, int y, int pointer, int button) {
        // translate the mouse coordinates to world coordinates
        testPoint.set(x, y, 0);
        // Screen y grows downward, and unproject converts the point into world coordinates with y
        // upward.
        game.gameWorldScreen.parallaxCamera.unproject(testPoint);
        // ask the world which bodies are within the given
        // bounding box around the mouse pointer

        hitBody = null;
        // Queries a 0.2 by 0.2 world-unit box centred on the point; the callback then tests the
        // exact point.
        game.gameWorld.getWorld().QueryAABB(callback, testPoint.x - 0.1f, testPoint.y - 0.1f, testPoint.x + 0.1f,
                testPoint.y + 0.1f);

        // select the hit body's entity and highlight it
        if (hitBody != null) {
            // Resetting the totals keeps leftover movement from a previous drag from being applied
            // to the new body.
            accX = accY = 0.0f;
            lastX = testPoint.x;
            lastY = testPoint.y;
            // The old selection is reset only when a new body is hit; clicking empty space keeps
            // it red and selected.
            if (currentEntity != null)
                currentEntity.changeColor(1,1,1,1);

            currentEntity = (Entity)hitBody.getUserData();
            currentEntity.changeColor(1,0,0,1);
        }
        return false;
    }

    /**
     * Moves the picked body one snap step per axis once the pointer has travelled that far. For
     * example, with snap 0.5, drag moves of +0.3 and then +0.3 give accX 0.6, so the body moves
     * +0.5 and accX goes to 0. The extra 0.1 is dropped, so the body can lag the pointer.
     */
    public boolean touchDragged (int x, int y, int pointer) {
        if (hitBody != null) {
            // Putting the body to sleep keeps the physics from moving it between steps while it is
            // dragged; touchUp wakes it again.
            hitBody.setAwake(false);
            game.gameWorldScreen.parallaxCamera.unproject(testPoint.set(x, y, 0));
            // Only the change since the last event is added, so the totals do not depend on where
            // the drag started.
            accX += testPoint.x - lastX;
            accY += testPoint.y - lastY;

            lastX = testPoint.x;
            lastY = testPoint.y;

            // At most one step per axis per event, so a fast drag that travels 2.0 in one event
            // still moves the body only one snap length.
            if (accX >= snap ) {
                snapPos.set(hitBody.getTransform().getPosition().x,hitBody.getTransform().getPosition().y);
                snapPos.add(snap, 0);
                hitBody.setTransform(snapPos,0.0f);
                accX = 0;
                ((Entity)(hitBody.getUserData())).updateRenderObject();
                // Each snap step prints the new position to the console so exact coordinates can
                // be read while placing.
                System.out.println("pos="+snapPos);
            } else  if (accX <= -snap ) {
                snapPos.set(hitBody.getTransform().getPosition().x,hitBody.getTransform().getPosition().y);
                snapPos.add(-snap, 0);
                hitBody.setTransform(snapPos,0.0f);
                accX = 0;
                ((Entity)(hitBody.getUserData())).updateRenderObject();
                System.out.println("pos="+snapPos);
            }

            // The vertical check is separate from the horizontal one, so a diagonal drag can move
            // the body on both axes in a single event.
            if (accY >= snap ) {
                snapPos.set(hitBody.getTransform().getPosition().x,hitBody.getTransform().getPosition().y);
                snapPos.add(0, snap);
                hitBody.setTransform(snapPos,0.0f);
                accY = 0;
                ((Entity)(hitBody.getUserData())).updateRenderObject();
                System.out.println("pos="+snapPos);
            } else if (accY <= -snap ) {
                snapPos.set(hitBody.getTransform().getPosition().x,hitBody.getTransform().getPosition().y);
                snapPos.add(0, -snap);
                hitBody.setTransform(snapPos,0.0f);
                accY = 0;
                ((Entity)(hitBody.getUserData())).updateRenderObject();
                System.out.println("pos="+snapPos);
            }
        }
        return false;
    }

    /**
     * Ends a drag: wakes the body, stores its new position as the original position that the H key
     * restores, and refreshes its render object.
     */
    public boolean touchUp (int x, int y, int pointer, int button) {
        if (hitBody != null) {
            hitBody.setAwake(true);
            if (currentEntity != null) {
                // currentEntity is the entity of hitBody here, since touchDown set both from the
                // same hit.
                currentEntity.setOriginalPos(currentEntity.getBody().getPosition());
                ((Entity)(hitBody.getUserData())).updateRenderObject();
            }
        }
        // Cleared on every release, so a later drag moves nothing until a new click hits a body.
        hitBody = null;
        return false;
    }

    //EDITOR UI

    private float currentX;
    /**
     * currentX and currentY hold the placement point captured when a key opened a window. They are
     * whole numbers stored as floats, and every window's button reads them.
     */
    private float currentY;
    /**
     * The five editor windows. They stay null until createGUI runs and are then only hidden and
     * shown, never rebuilt.
     */
    private Window enemyWindow;
    private Window environmentWindow;
    private Window objectWindow;
    private Window foilageWindow;
    private Window aiWindow;
    /**
     * Raw SelectBox types whose items are string lists in the same order as the name arrays, so
     * each selected index maps back into those arrays.
     */
    private SelectBox selectEnemy;
    private SelectBox selectEnv;
    private SelectBox selectObject;
    private SelectBox selectFoilage;
    private SelectBox selectAI;

    /**
     * Builds the five editor windows on the UI stage, each hidden, with a select box, parameter
     * fields and an add button. Each button calls its factory method with the stored placement
     * point, then hides the window and clears keyboard focus. The select box items are copied once
     * here, so later changes to the name lists do not reach the menus.
     */
    void createGUI() {
        // The skin must be loaded before any widget below is built, because each one is created
        // from it.
        game.getAssets().loadEditorSkin();
        enemyWindow = new Window("", game.getAssets().skin);
        enemyWindow.layout();
        enemyWindow.setMovable(true);
        enemyWindow.setSize(600,600);
        enemyWindow.setPosition(960,500);
        enemyWindow.setModal(false);
        enemyWindow.setVisible(false);
        game.gameWorldScreen.getUiStage().stage.addActor(enemyWindow);
        // One act pass on the stage after adding each window, before its widgets are added.
        game.gameWorldScreen.getUiStage().stage.act();

        selectEnemy = new SelectBox(game.getAssets().skin);
        // Enemy names are shown directly as items, so the listener can index enemyModelNames with
        // the selected index.
        selectEnemy.setItems(enemyModelNames);
        // Hit points default to 1. The text goes to Integer.parseInt in the listener, and nothing
        // here catches an exception from non-numeric text.
        final TextField hpField = new TextField("1", game.getAssets().skin);
        final TextField enemyParamField = new TextField("", game.getAssets().skin);
        TextButton addEnemyButton = new TextButton("ADD", game.getAssets().skin);
        addEnemyButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // Uses the point stored when E opened the window, not where the mouse is when the
                // button is clicked.
                addNewEnemy(enemyModelNames.get(selectEnemy.getSelectedIndex()),
                        Integer.parseInt(hpField.getText()), currentX, currentY, enemyParamField.getText());
                enemyWindow.setVisible(false);
                // Clearing keyboard focus takes it away from the text fields, so the next key
                // press is not typed into a field.
                game.gameWorldScreen.getUiStage().stage.setKeyboardFocus(null);
            }
        });

        // Each widget gets its own row, so the window shows them stacked top to bottom in the
        // order added.
        enemyWindow.row();
        enemyWindow.add(selectEnemy).colspan(5).left().top();
        enemyWindow.row();
        enemyWindow.add(hpField).colspan(5).left().top();
        enemyWindow.row();
        enemyWindow.add(enemyParamField).colspan(5).left().top();
        enemyWindow.row();
        enemyWindow.add(addEnemyButton).colspan(5).left().top();

        //environment
        environmentWindow = new Window("", game.getAssets().skin);
        environmentWindow.layout();
        environmentWindow.setMovable(true);
        environmentWindow.setSize(700,500);
        environmentWindow.setPosition(960,500);
        environmentWindow.setModal(false);
        environmentWindow.setVisible(false);
        game.gameWorldScreen.getUiStage().stage.addActor(environmentWindow);
        game.gameWorldScreen.getUiStage().stage.act();

        selectEnv = new SelectBox(game.getAssets().skin);
        // Built through getEnvNames so that labels and environmentNames share their order; the
        // listener turns the index back into an id.
        selectEnv.setItems(getEnvNames());
        // dx, dy and max default to 0 and are parsed as integers, so fractional entries such as
        // "1.5" throw.
        final TextField dxField = new TextField("0", game.getAssets().skin);
        final TextField dyField = new TextField("0", game.getAssets().skin);
        final TextField maxField = new TextField("0", game.getAssets().skin);
        TextButton addEnvButton = new TextButton("ADD ENVIRONMENT", game.getAssets().skin);
        addEnvButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // The three numeric fields are read for every environment piece, though only
                // moving platforms use them.
                addNewEnvironment(environmentNames.get(selectEnv.getSelectedIndex()).id,
                        currentX, currentY, Integer.parseInt(dxField.getText()),Integer.parseInt(dyField.getText()),
                        Integer.parseInt(maxField.getText()));
                environmentWindow.setVisible(false);
                game.gameWorldScreen.getUiStage().stage.setKeyboardFocus(null);
            }
        });
        environmentWindow.row();
        environmentWindow.add(selectEnv).colspan(6).left().top();
        environmentWindow.row();
        environmentWindow.add(dxField).colspan(6).left().top();
        environmentWindow.row();
        environmentWindow.add(dyField).colspan(6).left().top();
        environmentWindow.row();
        environmentWindow.add(maxField).colspan(6).left().top();
        environmentWindow.row();
        environmentWindow.add(addEnvButton).colspan(6).left().top();

        //Objects
        objectWindow = new Window("", game.getAssets().skin);
        objectWindow.layout();
        objectWindow.setMovable(true);
        objectWindow.setSize(600,500);
        objectWindow.setPosition(960,500);
        objectWindow.setModal(false);
        objectWindow.setVisible(false);
        game.gameWorldScreen.getUiStage().stage.addActor(objectWindow);
        game.gameWorldScreen.getUiStage().stage.act();

        selectObject = new SelectBox(game.getAssets().skin);
        selectObject.setItems(getObjectNames());
        // One comma-separated field holds all object parameters; its layout depends on the chosen
        // type and is printed to the console by the W key.
        final TextField paramField = new TextField("1", game.getAssets().skin);
        TextButton addObjectButton = new TextButton("ADD", game.getAssets().skin);
        addObjectButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // The id from objectNames picks the class in addNewObject.
                addNewObject(objectNames.get(selectObject.getSelectedIndex()).id,
                        paramField.getText(), currentX, currentY );
                objectWindow.setVisible(false);
                game.gameWorldScreen.getUiStage().stage.setKeyboardFocus(null);
            }
        });
        objectWindow.row();
        objectWindow.add(selectObject).colspan(5).left().top();
        objectWindow.row();
        objectWindow.add(paramField).colspan(5).left().top();
        objectWindow.row();
        objectWindow.add(addObjectButton).colspan(5).left().top();

        //Foilage
        foilageWindow = new Window("", game.getAssets().skin);
        foilageWindow.layout();
        foilageWindow.setMovable(true);
        foilageWindow.setSize(400,400);
        foilageWindow.setPosition(960,500);
        foilageWindow.setModal(false);
        foilageWindow.setVisible(false);
        game.gameWorldScreen.getUiStage().stage.addActor(foilageWindow);
        game.gameWorldScreen.getUiStage().stage.act();

        selectFoilage = new SelectBox(game.getAssets().skin);
        selectFoilage.setItems(foilageModelNames);
        // Depth value for foliage, default -1, parsed as an integer when the button is pressed.
        final TextField zPosField = new TextField("-1", game.getAssets().skin);
        TextButton addFoilageButton = new TextButton("ADD FOILAGE", game.getAssets().skin);
        addFoilageButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                addNewFoilage(foilageModelNames.get(selectFoilage.getSelectedIndex()),
                        zPosField.getText(), currentX, currentY);
                foilageWindow.setVisible(false);
                game.gameWorldScreen.getUiStage().stage.setKeyboardFocus(null);
            }
        });
        foilageWindow.row();
        foilageWindow.add(selectFoilage).colspan(5).left().top();
        foilageWindow.row();
        foilageWindow.add(zPosField).colspan(5).left().top();
        foilageWindow.row();
        foilageWindow.add(addFoilageButton).colspan(5).left().top();

        //AI
        aiWindow = new Window("", game.getAssets().skin);
        aiWindow.layout();
        aiWindow.setMovable(true);
        aiWindow.setSize(600,500);
        aiWindow.setPosition(960,500);
        aiWindow.setModal(false);
        aiWindow.setVisible(false);
        game.gameWorldScreen.getUiStage().stage.addActor(aiWindow);
        game.gameWorldScreen.getUiStage().stage.act();

        selectAI = new SelectBox(game.getAssets().skin);
        // AI labels map back to AI ids through aiNames by the same index.
        selectAI.setItems(getAINames());
        final TextField aiParamField = new TextField("1", game.getAssets().skin);
        TextButton addAIButton = new TextButton("ADD AI", game.getAssets().skin);
        addAIButton.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                // Attaches to whatever is selected when the button is clicked, which may differ
                // from the selection when the Y key opened the window.
                addNewAI(aiNames.get(selectAI.getSelectedIndex()).id, aiParamField.getText());
                aiWindow.setVisible(false);
                game.gameWorldScreen.getUiStage().stage.setKeyboardFocus(null);
            }
        });
        aiWindow.row();
        aiWindow.add(selectAI).colspan(5).left().top();
        aiWindow.row();
        aiWindow.add(aiParamField).colspan(5).left().top();
        aiWindow.row();
        aiWindow.add(addAIButton).colspan(5).left().top();
    }





    /**
     * Creates a Foilage entity with the chosen model and integer depth and adds it to the world. A
     * non-integer depth throws before anything is added.
     */
    protected void addNewFoilage(String modelName, String zPos, float x, float y) {
        Entity obj = new Foilage(game,modelName,x,y, Integer.parseInt(zPos));
        game.gameWorld.addEntity(obj);
    }

    //GUI DATA
    private void setupGameObjectLists() {
        //enemies
        enemyModelNames.add ("bee");
        // Enemy menu entries. Lower-case ones are model names for the plain Enemy class, and the
        // title-case entries select special classes by substring in the five-argument addNewEnemy.
        enemyModelNames.add ("bug_green");
        enemyModelNames.add ("mushroom");
        enemyModelNames.add ("forest_hurler");
        enemyModelNames.add ("plant");
        enemyModelNames.add ("rat");
        enemyModelNames.add ("ice_mushroom");
        enemyModelNames.add ("ice_bee");
        enemyModelNames.add ("bat");
        enemyModelNames.add ("hurler");
        enemyModelNames.add ("castle_mushroom");
        enemyModelNames.add ("dragon");
        // FlyBy and Fafnir FlyBy place sensors rather than enemies and read their setup from the
        // parameter field.
        enemyModelNames.add ("FlyBy");
        enemyModelNames.add ("Fafnir FlyBy");
        enemyModelNames.add ("Blood Orchid");
        enemyModelNames.add ("Golem");
        enemyModelNames.add ("Giant Golem");
        enemyModelNames.add ("Wolf Boss");
        enemyModelNames.add ("Treant Boss");
        enemyModelNames.add ("Ice Guardian");
        enemyModelNames.add ("Ice Goblin");
        enemyModelNames.add ("Ice Orchid");
        enemyModelNames.add ("Fafnir");


        //foilage
        foilageModelNames.add ("tree1");
        // Foliage entries are model names passed straight to Foilage.
        foilageModelNames.add ("tree2");
        foilageModelNames.add ("tree3");
        foilageModelNames.add ("tree4");
        foilageModelNames.add ("tree5");
        foilageModelNames.add ("tree6");
        foilageModelNames.add ("tree7");
        foilageModelNames.add ("tree8");
        foilageModelNames.add ("tree9");
        foilageModelNames.add ("tree10");
        foilageModelNames.add ("tree11");
        foilageModelNames.add ("stone1");
        foilageModelNames.add ("stone2");
        foilageModelNames.add ("stone3");
        foilageModelNames.add ("picket1");
        foilageModelNames.add ("picket2");
        foilageModelNames.add ("picket3");
        foilageModelNames.add ("picket4");
        foilageModelNames.add ("picket5");
        foilageModelNames.add ("box_1");
        foilageModelNames.add ("box_2");
        foilageModelNames.add ("box_3");
        foilageModelNames.add ("barrel_1");
        foilageModelNames.add ("barrel_2");
        foilageModelNames.add ("urn1");
        foilageModelNames.add ("urn2");
        foilageModelNames.add ("urn3");
        foilageModelNames.add ("urn4");
        foilageModelNames.add ("fence_1");
        foilageModelNames.add ("fence_2");
        foilageModelNames.add ("pillar");




        //ai
        aiNames.add(new IntStringPair(Globals.AI_PATROL, "Patrol"));
        // Both Fly and Fly Patrol map to the FlyPatrolAI branch of addNewAI.
        aiNames.add(new IntStringPair(Globals.AI_FLY, "Fly"));
        aiNames.add(new IntStringPair(Globals.AI_FLY_PATROL, "Fly Patrol"));
        aiNames.add(new IntStringPair(Globals.AI_FLY_AIM_SHOOT, "Fly Shoot aimed"));
        aiNames.add(new IntStringPair(Globals.AI_FLY_SHOOT, "Fly shoot direction"));
        aiNames.add(new IntStringPair(Globals.AI_JUMP, "Jump"));
        aiNames.add(new IntStringPair(Globals.AI_SHOOT, "Shoot"));
        aiNames.add(new IntStringPair(Globals.AI_AIM_SHOOT, "Aim Shoot"));
        aiNames.add(new IntStringPair(Globals.AI_PATROL_AIM_SHOOT, "Patrol Aim Shoot"));
        aiNames.add(new IntStringPair(Globals.AI_SLEEP_SHOOT, "Sleep shoot"));


        //Other objects
        objectNames.add(new IntStringPair(Globals.ID_CHEST, "Chest"));
        // The order here sets the object menu order, and each id must match a branch in
        // addNewObject or the button adds nothing.
        objectNames.add(new IntStringPair(Globals.ID_COLLECTIBLE, "Collectible Item"));
        objectNames.add(new IntStringPair(Globals.ID_DYNAMIC_CIRCLE, "Dynamic Cylinder"));
        objectNames.add(new IntStringPair(Globals.ID_DYNAMIC_SQUARE, "Dynamic Box"));
        objectNames.add(new IntStringPair(Globals.ID_FAIRY, "Fairy"));
        objectNames.add(new IntStringPair(Globals.ID_FENCE, "Fence"));
        objectNames.add(new IntStringPair(Globals.ID_GATEWAY, "Gateway"));
        objectNames.add(new IntStringPair(Globals.ID_TELEPORTER, "Teleporter"));
        objectNames.add(new IntStringPair(Globals.ID_STATIC_SQUARE, "Static Box"));
        objectNames.add(new IntStringPair(Globals.ID_STATIC_SQUARE_DAMAGE, "Damage Box"));
        objectNames.add(new IntStringPair(Globals.ID_DAMAGE_CIRCLE, "Damage Cylinder"));
        objectNames.add(new IntStringPair(Globals.ID_TRAP_SPAWNER, "Trap Spawner"));
        objectNames.add(new IntStringPair(Globals.ID_PENDULUM_1, "Pendulum Short"));
        objectNames.add(new IntStringPair(Globals.ID_PENDULUM_2, "Pendulum Medium"));
        objectNames.add(new IntStringPair(Globals.ID_PENDULUM_3, "Pendulum Long"));

        //Environment
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_0x1, "Ground Grass 0x1"));
        // Environment entries are grouped by material, and each id must match a branch in the
        // six-argument addNewEnvironment.
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_1x1, "Ground Grass 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_1x2, "Ground Grass 1x2"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_2x1, "Ground Grass 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_3x1, "Ground Grass 3x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_1x1_TILT_15, "Ground Grass 1x1 Tilt 15"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_1x1_TILT_30, "Ground Grass 1x1 Tilt 30"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_1x1_TILT_60, "Ground Grass 1x1 Tilt 60"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_GRASS_1x1_TILT_85, "Ground Grass 1x1 Tilt 85"));

        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_0x1, "Ground Slate 0x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_1x1, "Ground Slate 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_1x2, "Ground Slate 1x2"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_2x1, "Ground Slate 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_3x1, "Ground Slate 3x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_1x1_TILT_15, "Ground Slate 1x1 Tilt 15"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_1x1_TILT_30, "Ground Slate 1x1 Tilt 30"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_1x1_TILT_60, "Ground Slate 1x1 Tilt 60"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_SLATE_1x1_TILT_85, "Ground Slate 1x1 Tilt 85"));

        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_0x1, "Ground Stone 0x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_1x1, "Ground Stone 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_1x2, "Ground Stone 1x2"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_2x1, "Ground Stone 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_3x1, "Ground Stone 3x1"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_1x1_TILT_15, "Ground Stone 1x1 Tilt 15"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_1x1_TILT_30, "Ground Stone 1x1 Tilt 30"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_1x1_TILT_60, "Ground Stone 1x1 Tilt 60"));
        environmentNames.add(new IntStringPair(Globals.ID_GROUND_STONE_1x1_TILT_85, "Ground Stone 1x1 Tilt 85"));

        //Moving Platform
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_GRASS_1x1, "Moving Platform Grass 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_GRASS_2x1, "Moving Platform Grass 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_GRASS_3x1, "Moving Platform Grass 3x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_SLATE_1x1, "Moving Platform Slate 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_SLATE_2x1, "Moving Platform Slate 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_SLATE_3x1, "Moving Platform Slate 3x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_STONE_1x1, "Moving Platform Stone 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_STONE_2x1, "Moving Platform Stone 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_MOVING_PLATFORM_STONE_3x1, "Moving Platform Stone 3x1"));

        //Platforms
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_GRASS_1x1, "Platform Grass 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_GRASS_2x1, "Platform Grass 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_GRASS_3x1, "Platform Grass 3x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_SLATE_1x1, "Platform Slate 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_SLATE_2x1, "Platform Slate 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_SLATE_3x1, "Platform Slate 3x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_STONE_1x1, "Platform Stone 1x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_STONE_2x1, "Platform Stone 2x1"));
        environmentNames.add(new IntStringPair(Globals.ID_PLATFORM_STONE_3x1, "Platform Stone 3x1"));

    }
}
