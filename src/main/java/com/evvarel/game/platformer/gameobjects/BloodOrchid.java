/*
 * A plant boss entity with a dynamic box body, a 1.5x scaled 3D model and a BloodOrchidAI. The
 * constructor also spawns a BossSensor to its left and a fence to its right, both marked
 * ID_IGNORE. update runs the AI while the boss is alive, marks the AI as dead afterwards, then
 * places the model from the body and turns it by facing. onDamage applies knockback, lost health,
 * immunity and a damage animation; at zero health it calls onDestroy, which plays the death
 * animation, triggers the fence and switches back to the chapter's music.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.BloodOrchidAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * Plant enemy
 */
public class BloodOrchid extends Entity {
    public Fixture physicsFixture;
    private BossSensor sensor;
    private Fence fence;
    private float offsetX;
    private float offsetY;

    public BloodOrchid(PlatformerGame game, String modelName, float xPos, float yPos, int hp) {
        super(game, Globals.TYPE_ENEMY, 1.25f, 2f);

        objectType = Globals.ID_BOSS_BLOOD_ORCHID;
        health = hp;
        // Death lasts 6 time units, giving the death animation time to play.
        deathMaxTime = 6f;
        yOffsetCentre = height;

        BodyDef def = new BodyDef();

        def.type = BodyDef.BodyType.DynamicBody;

        Body box = game.gameWorld.getWorld().createBody(def);

        // create shape
        PolygonShape poly = new PolygonShape();
        // Half extents, so the box is twice width by twice height.
        poly.setAsBox(width, height);

        // make fixture of shape
        FixtureDef fd = new FixtureDef();

        fd.shape = poly;
        fd.density = 3f;
        fd.friction = .9f;
        fd.filter.categoryBits = Globals.TYPE_ENEMY;
        // Collides with every group.
        fd.filter.maskBits = Globals.TYPE_GROUP_ALL;
        // assign it to body
        physicsFixture = box.createFixture(fd);

        // don't forget to dispose collisionShape
        poly.dispose();

        // On a screen ratio below 1.5, such as 4:3 (1.33), the sensor sits 8.5 units left instead
        // of 11.
        float sensorX = 11f;
        if (game.gameWorldScreen.getUiStage().actualRatio < 1.5f)
            sensorX = 8.5f;

        sensor = new BossSensor(game, this, xPos - sensorX, yPos);
        sensor.objectType = Globals.ID_IGNORE;
        game.gameWorld.enteties.add(sensor);

        // The fence is placed 9 units right and 0.5 below, and is triggered when the boss dies.
        fence = new Fence(game, "fence_4", Fence.DOWN, xPos + 9f, yPos - 0.5f);
        fence.objectType = Globals.ID_IGNORE;
        game.gameWorld.enteties.add(fence);

        box.setFixedRotation(true);
        setBody(box);

        // set user data
        getBody().setUserData(this);

        // set model transform
        Matrix4 xForm = new Matrix4();
        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;
        xForm.setToTranslation(
                getBody().getPosition().x * game.worldFactor,
                (getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * .5f),
                0f
        );
        this.renderObject = new RenderObject(game, modelName, modelName, xForm, true, true, 0, "");

        // Every node is scaled by 1.5; calculateTransforms must follow so the node changes reach
        // the rendered model.
        for (int j = 0; j < renderObject.modelInstance.nodes.size; j++) {
            renderObject.modelInstance.nodes.get(j).scale.set(1.5f, 1.5f, 1.5f);
        }
        renderObject.modelInstance.calculateTransforms();
        renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
        game.gameWorldScreen.getRenderObjects().add(this.renderObject);
        getBody().setTransform(xPos, yPos, 0f);
        setOriginalPos(xPos, yPos);

        addAI(
                new BloodOrchidAI(
                        game,
                        this,
                        6f,
                        0f,
                        3.5f));
    }

    public AnimationController getAnimationCtrl() {
        return renderObject.animationCtrl;
    }

    public AnimationController.AnimationListener getAnimationListener() {
        return renderObject.animListener;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // The AI is updated only while the boss is not dead; once dead, setAsDead is called on
        // every frame.
        if (ai != null && getState() != Globals.STATE_DEAD)
            ai.update(delta);

        if (ai != null && getState() == Globals.STATE_DEAD)
            ai.setAsDead();

        renderObject.modelInstance.transform.setToTranslation(
                getBody().getPosition().x * game.worldFactor - offsetX,
                getBody().getPosition().y * game.worldFactor - offsetY,
                0f
        );

        // The 90-degree turn is applied after the translation, so the model turns in place toward
        // its facing.
        if (facing == Globals.FACING_RIGHT)
            renderObject.modelInstance.transform.rotate(Vector3.Y, 90f);
        else if (facing == Globals.FACING_LEFT)
            renderObject.modelInstance.transform.rotate(Vector3.Y, -90f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getAnimationCtrl().animate("death", 1, 2f, null, .1f);
        game.playSFX(game.getAssets().sfxPlantDie);
        fence.onTrigger();

        // Chapters count from 1, hence the minus 1 into the music array.
        game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter - 1]);
    }

    @Override
    public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
        // A hit counts only after the previous immunity has run out and while the boss is active.
        if (immuneTimer < 0 &&
                getState() == Globals.STATE_ACTIVE) {

            System.out.println("mass=" + getBody().getMass());
            // The impulse points against the normal and scales with mass, so the velocity change
            // is about 5 per unit of normal: mass 30 and normal (1,0) give impulse (-150,0). scl
            // changes the caller's normal vector.
            getBody().applyLinearImpulse(normal.scl(-getBody().getMass() * 5f), point, true);
            health -= amount;
            immuneTimer = immuneMaxTime;

            // The damage animation never interrupts an attack or cast.
            if (!getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack") &&
                    !getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast"))
                getAnimationCtrl().animate("damage", 1, 2f, getAnimationListener(), .1f);

            game.playSFX(game.getAssets().sfxHit1);

            doDmgFlash();

            if (health <= 0) {
                onDestroy();
            }
        }
    }

    public void setActive() {
        ai.setState(0);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
