/*
 * A pickup (coin, potion, gem, hearth, tome or weapon) shown as a spinning model, for some
 * categories lit by a coloured point light, with a sensor body that only the player's fixtures
 * touch. The constructor picks a kinematic or static body, chooses the model from category and
 * amount, places the render transform, then adds the light. update keeps spinning the model and,
 * while kinematic, makes model and light follow the body, which Chest moves by velocity. onCollect
 * reports category, amount and id to the game, removes the light and destroys the entity, with a
 * short delay for kinematic pickups.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Collectible extends Entity {

    private static final float WIDTH = 0.5f;
    private static final float HEIGHT = 0.5f;
    protected int category;
    protected int amount;
    /**
     * Marks a moving pickup, such as one spawned from a chest; it decides whether update tracks
     * the body and whether onCollect waits 0.2 s. Clearing it changes only this flag, not the body
     * type.
     */
    protected boolean kinematic;
    /**
     * Seconds since creation, counted only while kinematic.
     */
    private float kinematicTimer = 0f;
    private float offsetX;
    private float offsetY;
    private PointLight light;

    public Collectible (PlatformerGame game, int category, int amount, float xPos, float yPos, boolean kinematic) {
        super(game, Globals.TYPE_COLLECTIBLE, WIDTH, HEIGHT);
        this.category = category;
        this.amount = amount;
        this.kinematic = kinematic;
        objectType = Globals.ID_COLLECTIBLE;
        this.yOffsetCentre = HEIGHT;

        BodyDef def = new BodyDef();
        // Kinematic bodies move by set velocity and are not pushed by collisions; static bodies
        // never move.
        if (kinematic) {
            def.type = BodyDef.BodyType.KinematicBody;
        } else {
            def.type = BodyDef.BodyType.StaticBody;
        }
        Body box = game.gameWorld.getWorld().createBody(def);

        //shape
        PolygonShape poly = new PolygonShape();
        poly.setAsBox(WIDTH, HEIGHT);

        //Fixtures which defines physics characteristics of the shape
        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 1;
        fd.friction = 0.5f;
        // Sensor, so the player passes through and only contact events fire.
        fd.isSensor = true;
        fd.filter.categoryBits = (short) this.filterType;
        fd.filter.maskBits = Globals.TYPE_PLAYER;


        //Creates a fixture using the shape and the fixture definition
        box.createFixture(fd);

        //we dispose the shape and dont need it anymore
        poly.dispose();

        box.setFixedRotation(true);

        //Setting the user data of the body to be the entity
        setBody(box);
        getBody().setUserData(this);

        //Render stuff
        Matrix4 xForm = new Matrix4();
        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre);
        xForm.setToTranslation(getBody().getPosition().x * game.worldFactor, (getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * 0.5f), 0);

        String modelName = decideModelName(this.category, this.amount);
        this.renderObject = new RenderObject(game, modelName, modelName, xForm, false,false,0, "");

        game.gameWorldScreen.getRenderObjects().add(renderObject);

        //Render setup
        //Set the object in the scene using precomputed coordinates
        getBody().setTransform(xPos, yPos, 0);
        setOriginalPos(xPos,yPos);
        renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);

        addLighting();

    }

    /**
     * Only hearth, tome and weapon get a light; the weapon's sits at z −1000 and the others at 0.
     * Every other category leaves light null, which later code checks before moving or removing
     * it.
     */
    private void addLighting() {
        if (this.category == Globals.COLLECTIBLE_HEARTH) {
            this.light = new PointLight();
            this.light.set(Color.RED, (getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0, 30000);
            game.gameWorldScreen.addLight(light);
        } else if (this.category == Globals.COLLECTIBLE_TOME) {
            this.light = new PointLight();
            this.light.set(Color.PURPLE, (getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0, 50000);
            game.gameWorldScreen.addLight(light);
        } else if (this.category == Globals.COLLECTIBLE_WEAPON) {
            this.light = new PointLight();
            this.light.set(Color.ORANGE, (getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, -1000, 50000);
            game.gameWorldScreen.addLight(light);
        } else {
            this.light = null;
        }

    }

    /**
     * Returns null for any category and amount pair not listed, e.g. a coin with amount 3. Tome
     * amounts 1 and 3 share book1, 2 and 4 share book2; weapon amount 3 gives sword and every
     * other amount axe.
     */
    private String decideModelName(int category, int amount) {

        String result = null;

        if (category== Globals.COLLECTIBLE_COIN) { // coin
            if (amount== 1) {
                result = "coin1";
            } else if (amount== 5) {
                result = "coin2";
            } else if (amount== 10) {
                result = "coin3";
            }

        } else if (category== Globals.COLLECTIBLE_POTION) {
            if (amount== 1) {
                result = "potion";
            } else if (amount== 3) {
                result = "potion2";
            } else if (amount== 10) {
                result = "potion3";
            } else if (amount== 11) {
                result = "potion4";
            } else if (amount== 12) {
                result = "potion5";
            }

        } else if (category== Globals.COLLECTIBLE_GEM) {
            if (amount== 1) {
                result = "gem1";
            } else if (amount== 5) {
                result = "gem2";
            } else if (amount== 10) {
                result = "gem3";
            }

        } else if (category== Globals.COLLECTIBLE_HEARTH) {
            result = "hearth";
        } else if (category== Globals.COLLECTIBLE_TOME) {
            if (amount== 1) {
                result = "book1";
            } else if (amount== 2) {
                result = "book2";
            } else if (amount== 3) {
                result = "book1";
            } else if (amount== 4) {
                result = "book2";
            }
        } else if (category== Globals.COLLECTIBLE_WEAPON) {
            result = amount== 1 ? "axe" : amount == 2 ? "axe" : amount == 3 ? "sword" : "axe";
        }

        return result;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (kinematic) {
            kinematicTimer += delta;
            // setTranslation keeps the rotation already in the matrix, so following the body does
            // not reset the spin built up below.
            renderObject.modelInstance.transform.setTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
            if (light != null) {
                // The moving light is placed at z 150, not at the z used in addLighting.
                light.setPosition((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 150);
            }
        }
        // Spins 150 degrees per second around Y, e.g. 2.5 degrees in a 1/60 s frame;
        // calculateTransforms refreshes node transforms after the change.
        renderObject.modelInstance.transform.rotate(Vector3.Y, 150f * delta);
        renderObject.modelInstance.calculateTransforms();
    }

    @Override
    public void updateRenderObject() {
        // setToTranslation replaces the whole matrix, so this call discards the accumulated spin.
        getRenderObject().modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
    }

    @Override
    public String getParams() {
        // Three comma-separated fields: category, amount and the kinematic flag.
        return this.category+","+this.amount+","+this.kinematic;
    }

    @Override
    public void onCollect() {
        // Static pickups are collected on first contact; kinematic ones only once kinematicTimer
        // reaches 0.2 s, so a chest reward cannot be grabbed the instant it appears. Both paths
        // zero deathMaxTime so removal follows destruction immediately.
        if (!isKinematic()) {
            deathMaxTime = 0;
            super.onDestroy();
            game.updateCollectible(category, amount, id);
            if (light != null) {
                game.gameWorldScreen.removeLight(light);
            }
        } else if (kinematicTimer>=0.2f) {
            this.setKinematic(false);
            deathMaxTime = 0;
            super.onDestroy();
            game.updateCollectible(category, amount, id);
            if (light != null) {
                game.gameWorldScreen.removeLight(light);
            }
        }
    }

    public boolean isKinematic() {
        return kinematic;
    }

    public void setKinematic(boolean kinematic) {
        this.kinematic = kinematic;
    }

    public int getCategory() {
        return category;
    }

    public int getAmount() {
        return amount;
    }
}
