/*
 * A collectible pickup shown as a spinning 3D model over a sensor box that only detects the
 * player. The constructor builds a kinematic or static body, picks a model from category and
 * amount, moves the body to its place and aligns the model. It also adds a coloured point light
 * for hearth and tome categories. update spins the model and, for kinematic pickups, keeps model
 * and light on the body; onCollect removes a non-kinematic pickup, reports it to the game and
 * removes its light.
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

public class Axe extends Collectible {
    private static final float HEIGHT = .5f;
    private static final float WIDTH = .5f;
    protected int category;
    protected int amount;
    protected boolean kinematic;
    private PointLight light;
    private float offsetX;
    private float offsetY;

    public Axe(PlatformerGame game,
               int category,
               int amount,
               float xPos,
               float yPos,
               boolean kinematic) {
        super(game, 128, amount, category, amount, kinematic);

        this.category = category;
        this.amount = amount;
        this.kinematic = kinematic;

        objectType = Globals.ID_COLLECTIBLE;
        // This half-height is added into offsetY to lift the model to the body's centre.
        yOffsetCentre = HEIGHT;

        // create a Body definition and attach it to a body
        BodyDef def = new BodyDef();
        if (kinematic)
            def.type = BodyDef.BodyType.KinematicBody;
        else def.type = BodyDef.BodyType.StaticBody;

        Body box = game.gameWorld.getWorld().createBody(def);

        PolygonShape poly = new PolygonShape();
        // setAsBox takes half extents, so the box is 1 by 1.
        poly.setAsBox(WIDTH, HEIGHT);

        // make fixture of shape
        FixtureDef fd = new FixtureDef();

        fd.shape = poly;
        fd.density = 1f;
        fd.friction = .5f;
        // A sensor reports overlap without pushing bodies apart.
        fd.isSensor = true;
        fd.filter.categoryBits = (short) filterType;
        // Only the player can touch the pickup.
        fd.filter.maskBits = Globals.TYPE_PLAYER;

        // assign it to body
        box.createFixture(fd);

        // don't forget to dispose collisionShape
        poly.dispose();

        box.setFixedRotation(true);
        setBody(box);

        // set user data
        getBody().setUserData(this);

        // set model transform
        Matrix4 xForm = new Matrix4();
        // Model position is body position times worldFactor minus these offsets; with worldFactor
        // 2, hWorldWidth 10 and body x 15, model x is 30 - 20 = 10.
        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = (game.worldFactor * game.hWorldHeight) + game.worldFactor * yOffsetCentre;

        // The body is not yet at xPos and yPos here; the translation is replaced once the body has
        // been moved.
        xForm.setToTranslation(
                getBody().getPosition().x * game.worldFactor,
                (getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * .5f),
                0f
        );
        // Unmatched category and amount pairs give a null model name.
        String modelName = decideModelName(category, amount);
        this.renderObject = new RenderObject(game, modelName, modelName, xForm, false, false, 0, "");
        game.gameWorldScreen.getRenderObjects().add(this.renderObject);

        getBody().setTransform(xPos, yPos, 0f);
        // Records the start position.
        setOriginalPos(xPos, yPos);

        renderObject.modelInstance.transform.setToTranslation(
                getBody().getPosition().x * game.worldFactor - offsetX,
                getBody().getPosition().y * game.worldFactor - offsetY,
                0f
        );
        addLighting();
    }

    private void addLighting() {
        // Lights sit at the model-space position with intensity 50000; other categories get no
        // light.
        if (category == Globals.COLLECTIBLE_HEARTH) {
            light = new PointLight().set(Color.RED,
                    getBody().getPosition().x * game.worldFactor - offsetX,
                    getBody().getPosition().y * game.worldFactor - offsetY,
                    0f,
                    50000f);
            game.gameWorldScreen.addLight(light);
        } else if (category == Globals.COLLECTIBLE_TOME) {
            light = new PointLight().set(Color.PURPLE,
                    getBody().getPosition().x * game.worldFactor - offsetX,
                    getBody().getPosition().y * game.worldFactor - offsetY,
                    0f,
                    50000f);
            game.gameWorldScreen.addLight(light);
        } else {
            light = null;
        }
    }

    /**
     * Coins and gems map amounts 1, 5 and 10; potions map 1, 3, 10, 11 and 12; tomes reuse book1
     * for 1 and 3 and book2 for 2 and 4; hearth ignores amount.
     */
    private String decideModelName(int cat, int amt) {
        if (cat == Globals.COLLECTIBLE_COIN) {
            if (amt == 1)
                return "coin1";
            else if (amt == 5)
                return "coin2";
            else if (amt == 10)
                return "coin3";
        } else if (cat == Globals.COLLECTIBLE_POTION) {
            if (amt == 1)
                return "potion";
            else if (amt == 3)
                return "potion2";
            else if (amt == 10)
                return "potion3";
            else if (amt == 11)
                return "potion4";
            else if (amt == 12)
                return "potion5";
        } else if (cat == Globals.COLLECTIBLE_GEM) {
            if (amt == 1)
                return "gem1";
            else if (amt == 5)
                return "gem2";
            else if (amt == 10)
                return "gem3";
        } else if (cat == Globals.COLLECTIBLE_HEARTH) {
            return "hearth";
        } else if (cat == Globals.COLLECTIBLE_TOME) {
            if (amt == 1)
                return "book1";
            else if (amt == 2)
                return "book2";
            else if (amt == 3)
                return "book1";
            else if (amt == 4)
                return "book2";
        }


        return null;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Static pickups never move, so only kinematic ones re-place the model and light each
        // frame.
        if (kinematic) {
            renderObject.modelInstance.transform.setToTranslation(
                    getBody().getPosition().x * game.worldFactor - offsetX,
                    getBody().getPosition().y * game.worldFactor - offsetY,
                    0f
            );
            if (light != null)
                light.setPosition(getBody().getPosition().x * game.worldFactor - offsetX,
                        getBody().getPosition().y * game.worldFactor - offsetY,
                        0f);
        }

        // Spins 150 degrees per unit of delta, for example 2.4 degrees when delta is 0.016.
        renderObject.modelInstance.transform.rotate(Vector3.Y, 150f * delta);
        renderObject.modelInstance.calculateTransforms();
    }

    @Override
    public void updateRenderObject() {
        getRenderObject().modelInstance.transform.setToTranslation(
                getBody().getPosition().x * game.worldFactor - offsetX,
                getBody().getPosition().y * game.worldFactor - offsetY,
                0f
        );
    }

    @Override
    public String getParams() {

        // Same comma-separated form as the constructor's category, amount and kinematic arguments.
        return category + "," + amount + "," + kinematic;
    }

    @Override
    public void onCollect() {
        // Kinematic pickups cannot be collected.
        if (!isKinematic()) {
            deathMaxTime = 0f;

            super.onDestroy();

            // Reports category, amount and this pickup's id to the game.
            game.updateCollectible(category, amount, id);

            if (light != null)
                game.gameWorldScreen.removeLight(light);
        }
    }

    @Override
    public boolean isKinematic() {
        return kinematic;
    }

    @Override
    public void setKinematic(boolean kinematic) {
        this.kinematic = kinematic;
    }
}
