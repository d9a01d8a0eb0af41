/*
 * Places an invisible static trigger box that only the player's fixtures can overlap, and hands
 * control to a boss conversation the first time it is touched. The constructor builds the sensor
 * body and links it back to this entity through user data, so contact handling can reach onTouch.
 * onTouch switches the controller state, input processor and UI to the conversation for the parent
 * boss at startStage, then destroys the sensor. setStartStage affects the opening stage only if it
 * is called before that touch.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.controller.ControllerManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class BossSensor extends Entity {

    protected float offsetX;
    protected float offsetY;
    protected int touches;
    protected int maxTouches;
    /**
     * Conversation stage handed to the boss conversation controller; defaults to 1.
     */
    private int startStage = 1;
    public Fixture sensorFixture;
    private Entity parent;

    public BossSensor (PlatformerGame game, Entity parent, float xPos, float yPos) {
        super(game, Globals.TYPE_SENSOR, 1.0f, 6.0f);
        this.parent = parent;
        this.maxTouches = 1;
        this.health = 3;
        this.deathMaxTime = 0f;
        // A WolfBoss parent gets a taller trigger, 12 instead of the 6.0f given to the super
        // constructor.
        if (parent instanceof WolfBoss) {
            height = 12.0f;
        }
        this.yOffsetCentre = height;

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;
        Body box = game.gameWorld.getWorld().createBody(def);

        //shape
        PolygonShape poly = new PolygonShape();
        poly.setAsBox(width, height);

        //Fixtures which defines physics characteristics of the shape
        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 0;
        fd.friction = 0;
        fd.restitution = 0;
        fd.isSensor = true;
        fd.filter.categoryBits = (short) this.filterType;
        // Masked to the player category only, so no other entity reaches onTouch.
        fd.filter.maskBits = Globals.TYPE_PLAYER;


        sensorFixture = box.createFixture(fd);

        poly.dispose();

        //Set the object in the scene using precomputed coordinates
        box.setTransform(xPos, yPos, 0);
        box.setFixedRotation(true);

        setBody(box);
        getBody().setUserData(this);
    }

    @Override
    public void onTouch() {
        touches++;
        // touches is incremented before the check and maxTouches is 1, so only the first contact
        // (touches == 1) starts the conversation; later contacts only count.
        if (touches <= maxTouches) {
            System.out.println("touching: " + touches);
            if (game.getCtrlManager() != null) {
                game.getCtrlManager().setState(ControllerManager.BOSS_CONVERSATION);
            }
            game.gameWorldScreen.getController().stopAllActions();
            // Player actions are stopped first so no movement carries over, then input is routed
            // to the conversation controller before it is initialised.
            Gdx.input.setInputProcessor(game.gameWorldScreen.getBossConversationCtrl());
            game.gameWorldScreen.getBossConversationCtrl().init(game.gameWorld.level, startStage, parent);
            game.gameWorldScreen.getUiStage().startBossConversation();
            onDestroy();

        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }



    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void setFacing(int face) {
        this.facing = face;
    }


    public int getStartStage() {
        return startStage;
    }

    public void setStartStage(int startStage) {
        this.startStage = startStage;
    }
}
