/*
 * Static sensor box that reports contact only with the player. On the first touch it spawns a
 * FafnirFlyby configured from a comma-separated parameter string, then marks itself destroyed.
 * Because deathMaxTime is 0, the sensor is queued for removal on the next update after that touch.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.FafnirFlybyAI;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Spawns a Fafnir flyby when the player touches it.
 *
 */
public class FafnirFlybySensor extends Entity {
    private FafnirFlyby fafnir;
    protected float offsetX, offsetY;
    protected int touches, startStage = 1, maxTouches;
    /**
     * Shadows Entity.health and holds the hp handed to the spawned flyby.
     */
    private int health;
    private String modelName;
    private float xOffset, yOffset, spawnX, spawnY, dX, fenceX, fenceY;
    public Fixture sensorFixture;

    public FafnirFlybySensor(PlatformerGame game, float xPos, float yPos, int hp, String params) {
        // Half-extents 1 by 6 give a 2 by 12 trigger box.
        super(game, Globals.TYPE_SENSOR, 1, 6);
        objectType = Globals.ID_FAFNIR_FLYBY;

        // Expects five comma-separated floats: spawn x offset, spawn y offset, the AI's dX, fence
        // x and fence y. Fewer parts throw, and a non-number throws NumberFormatException; e.g.
        // "5,3,-20,300,10" at (100,20) spawns at (105,23) with the fence at x 300.
        String[] parts = params.split(",");

        maxTouches = 1;
        this.health = 3;
        this.deathMaxTime = 0f;
        this.modelName = "dragon";

        xOffset = Float.parseFloat(parts[0]);// spawn offset from the sensor
        yOffset = Float.parseFloat(parts[1]);// spawn offset from the sensor
        spawnX = xOffset + xPos;
        spawnY = yOffset + yPos;
        health = hp;
        dX = Float.parseFloat(parts[2]);
        fenceX = Float.parseFloat(parts[3]);
        fenceY = Float.parseFloat(parts[4]);

        yOffsetCentre = height;

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;

        Body box = game.gameWorld.getWorld().createBody(def);

        PolygonShape poly = new PolygonShape();
        poly.setAsBox(width, height);

        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 0f;
        fd.friction = 0f;
        fd.restitution = 0f;
        fd.isSensor = true;
        fd.filter.categoryBits = (short) filterType;
        fd.filter.maskBits = Globals.TYPE_PLAYER;
        sensorFixture = box.createFixture(fd);

        poly.dispose();
        box.setTransform(xPos, yPos, 0);
        setOriginalPos(xPos, yPos);

        box.setFixedRotation(true);

        setBody(box);
        getBody().setUserData(this);
    }

    @Override
    public void onTouch() {
        touches++;
        // maxTouches is 1, so only the first contact spawns; later touches just count up.
        if (touches <= maxTouches) {
            // Spawn Fafnir
            spawn();
            onDestroy();// One time event...
        }
    }

    private void spawn() {
        // postRunnable defers building the flyby's body, model and AI to the render thread before
        // a later frame, rather than doing it inside onTouch.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                fafnir = new FafnirFlyby(game, modelName, spawnX, spawnY, health, fenceX, fenceY);
                fafnir.objectType = Globals.ID_IGNORE;
                FafnirFlybyAI ai = new FafnirFlybyAI(game, fafnir, dX, 0);
                fafnir.addAI(ai);
                game.gameWorld.addEntity(fafnir);
            }
        });
    }

    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public String getParams() {
        // Writes the values in the same order the constructor reads them, so the string can be
        // parsed back.
        return xOffset + "," + yOffset + "," + dX + "," + fenceX + "," + fenceY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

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
