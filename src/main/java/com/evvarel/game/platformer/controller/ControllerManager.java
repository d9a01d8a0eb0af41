/*
 * Receives gamepad events as a libGDX ControllerListener and turns them into game actions,
 * depending on the current screen and on an input mode set through setState. A button press first
 * handles menu screens, then acts on the mode: movement drives the world screen's character
 * controller, and the two conversation modes advance dialogue. After that, buttons 4 and 6 call
 * goBack and 5 and 7 call goNext on the UI stage. Releases and POV hat changes act only in
 * movement mode, where they clear or set the matching controller flags.
 */
package com.evvarel.game.platformer.controller;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;

/**
 * Routes gamepad events according to state. The manager is registered as a global listener, which
 * hears every controller, so it is added on a connecting controller only when it is not.
 */
public class ControllerManager implements ControllerListener {
    private PlatformerGame game;
    /**
     * Input starts in movement mode.
     */
    private int state = MOVEMENT;

    public static final int MOVEMENT = 1;
    public static final int FAIRY_CONVERSATION = 2;
    /**
     * OFF matches no mode branch, but the screen checks and UI stage buttons in buttonDown still
     * run.
     */
    public static final int OFF = 0;
    public static final int BOSS_CONVERSATION = 3;

    public ControllerManager() {
        for (Controller controller : Controllers.getControllers()) {
            Gdx.app.log("CTRL", controller.getName());
        }
        // Registered globally, so events from every controller reach this listener.
        Controllers.addListener(this);
    }

    public ControllerManager(PlatformerGame game) {
        this.game = game;
        for (Controller controller : Controllers.getControllers())
            Gdx.app.log("CTRL", controller.getName());
        Controllers.addListener(this);
    }

    @Override
    public void connected(Controller controller) {
        System.out.println("controller connected" + controller.getName());
        if (!Controllers.getListeners().contains(this, true)) controller.addListener(this);
    }

    @Override
    public void disconnected(Controller controller) {
        System.out.println("controller disconnected" + controller.getName());
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {

        // Screen checks run before, and independently of, the mode: any button advances the comic,
        // 7 plays from the main menu, 7 on level select starts the highest reached level, and 6
        // goes back one level.
        if (game.getScreen() != null) {
            if (game.getScreen().equals(game.comicBookScreen)) {
                game.comicBookScreen.advance();
            } else if (buttonCode == 7 && game.getScreen() != null && game.getScreen().equals(game.mainMenuScreen)) {
                game.mainMenuScreen.play();
            } else if (buttonCode == 7 && game.getScreen() != null && game.getScreen().equals(game.levelSelectScreen)) {
                game.levelSelectScreen.startLevel(game.progress.maxLevel);
            } else if (buttonCode == 6 && game.getScreen() != null && game.getScreen().equals(game.levelSelectScreen)) {
                game.levelSelectScreen.prev();
            }
        }

        if (state == MOVEMENT) {
            System.out.println("button down " + controller.getName() + " : " + buttonCode);
            // World actions need an existing player.
            if (buttonCode == 0 && game.gameWorld.player != null) {
                game.gameWorldScreen.getController().setJumpPressed(true);
            } else if (buttonCode == 1 && game.gameWorld.player != null) {
                game.gameWorldScreen.getController().doAttack();
            } else if (buttonCode == 2 && game.gameWorld.player != null && game.getPots() > 0) {
                game.gameWorldScreen.getController().doPotion();
            }
        } else if (state == FAIRY_CONVERSATION) {
            game.gameWorldScreen.getConversationCtrl().advance();
        } else if (state == BOSS_CONVERSATION) {
            game.gameWorldScreen.getBossConversationCtrl().advance();
        }

        // This check runs after the mode handling, so one press can both act in the world and move
        // the UI stage.
        if ((buttonCode == 4 || buttonCode == 6) && game.gameWorld.player != null) {
            game.gameWorldScreen.getUiStage().goBack();
        } else if ((buttonCode == 5 || buttonCode == 7) && game.gameWorld.player != null) {
            game.gameWorldScreen.getUiStage().goNext();
        }
        return false;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode) {
        if (state == MOVEMENT) {
            System.out.println("button up " + controller.getName() + " : " + buttonCode);
            // Releasing jump clears both the pressed flag and jumpHold.
            if (buttonCode == 0) {
                game.gameWorldScreen.getController().setJumpPressed(false);
                game.gameWorldScreen.getController().jumpHold = false;
            } else if (buttonCode == 1) {
                game.gameWorldScreen.getController().setAttack(false);
            } else if (buttonCode == 2) {
                game.gameWorldScreen.getController().setPotion(false);
            }
        }
        return false;
    }

    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value) {
        return false;
    }

    @Override
    public boolean povMoved(Controller controller, int povCode, PovDirection value) {
        if (state == MOVEMENT) {
            System.out.println("pov " + controller.getName() + " : " + povCode + ", value=" + value);
            // West and east only set their flag; diagonal directions match no branch and change
            // nothing, and only center clears both flags.
            if (value == PovDirection.west)
                game.gameWorldScreen.getController().setLeftPressed(true);
            else if (value == PovDirection.east)
                game.gameWorldScreen.getController().setRightPressed(true);
            else if (value == PovDirection.center) {
                game.gameWorldScreen.getController().setLeftPressed(false);
                game.gameWorldScreen.getController().setRightPressed(false);
            }
        }
        return false;
    }

    @Override
    public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value) {
        return false;
    }

    /**
     * Takes one of the mode constants above.
     */
    public void setState(int state) {
        this.state = state;
    }
}
