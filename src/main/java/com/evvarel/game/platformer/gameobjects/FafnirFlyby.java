/*
 * Creates a dynamic, non-rotating enemy whose hull size comes from its model name, plus an
 * entrance fence at a given spot and an animated model registered with the screen. The AI is
 * attached afterwards by whoever creates it. Each update runs the base timers, drives any AI until
 * death, and keeps the model following the body, facing left or right, with bats tipped while
 * walking. Running out of health does not destroy it: the AI switches to fleeing and the fence is
 * triggered.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.FafnirFlybyAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class FafnirFlyby extends Entity {
    private static final float SENSOR_MARGIN = 0.5f;
    public Fixture sensorFixture;
    public Fixture physicsFixture;
    private Fence fence;
    private float offsetX, offsetY;

    public FafnirFlyby(PlatformerGame game, String modelName, float xPos, float yPos, int health, float fenceX, float fenceY) {
        // This constructor leaves the size at zero; initDimensions fills it in before the hull is
        // built.
        super(game, Globals.TYPE_ENEMY);
        this.objectType = Globals.ID_BOSS_FLYBY_FAFNIR;

        initDimensions(modelName);

        this.health = health;
        // Fences further along set health regardless of the argument: fenceX 300 gives 2, 500
        // gives 3, and 200 keeps the passed value.
        if (fenceX > 420f) {
            this.health = 3;
        } else if (fenceX > 250f) {
            this.health = 2;
        }
        // Longer than the base 0.35 s, so at most one hit lands every 1.3 s.
        this.immuneMaxTime = 1.3f;

        // Start of construction
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;

        Body box = game.gameWorld.getWorld().createBody(def);

        PolygonShape poly = new PolygonShape();
        poly.setAsBox(width, height);

        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 1f;
        fd.friction = 0.5f;
        // The category comes from the filterType passed to super, narrowed to the short Box2D
        // expects; the mask is a fixed bit set.
        fd.filter.categoryBits = (short) filterType;
        fd.filter.maskBits = 1053;
        physicsFixture = box.createFixture(fd);

        poly.dispose();

        // Create entrance fence
        fence = new Fence(game, "fence_4", Fence.DOWN, fenceX, fenceY);
        fence.objectType = Globals.ID_IGNORE;
        game.gameWorld.enteties.add(fence);

        box.setFixedRotation(true);
        setBody(box);
        getBody().setUserData(this);

        // Model creation and initialisation
        Matrix4 xForm = new Matrix4();

        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre);

        // The body is still at the origin here; the first update replaces this transform.
        xForm.setToTranslation(getBody().getPosition().x * game.worldFactor,
                getBody().getPosition().y * game.worldFactor - (game.worldFactor * game.worldHeight * 0.5f), 0f);

        renderObject = new RenderObject(game, modelName, modelName, xForm, true, true, 0, "");

        renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);

        game.gameWorldScreen.getRenderObjects().add(renderObject);

        getBody().setTransform(xPos, yPos, 0f);
        setOriginalPos(xPos, yPos);
    }

    /**
     * Matches by substring in the order shown and the first match wins, so a name containing both
     * bat and rat takes the bat size. Values are half-extents, yOffsetCentre is the model drop
     * used in offsetY, and unknown names get a 0.5 box.
     */
    private void initDimensions(String name) {
        if (name.contains("mushroom")) {
            width = 0.65f;
            height = 1.3f;
            yOffsetCentre = height;
        } else if (name.contains("plant")) {
            width = 0.85f;
            height = 1.1f;
            yOffsetCentre = height;
        } else if (name.contains("bee")) {
            width = 0.6f;
            height = 0.8f;
            yOffsetCentre = height;
        } else if (name.contains("bat")) {
            width = 0.8f;
            height = 0.8f;
            yOffsetCentre = height;
        } else if (name.contains("treant")) {
            width = 0.75f;
            height = 0.9f;
            yOffsetCentre = height;
        } else if (name.contains("hurler")) {
            width = 0.8f;
            height = 2.0f / 2;
            yOffsetCentre = height;
        } else if (name.contains("bug")) {
            width = 0.65f;
            height = 0.9f / 2f;
            yOffsetCentre = height;
        } else if (name.contains("rat")) {
            width = 0.85f;
            height = 1.7f / 2f;
            yOffsetCentre = 0.65f;
        } else if (name.contains("dragon")) {
            width = 3.5f; // Wing ends
            height = 0.85f;
            yOffsetCentre = 3.6f;
        } else {
            width = 0.5f;
            height = 0.5f;
            yOffsetCentre = height; // Centrepoint from the origin of the object
        }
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

        if (ai != null && getState() != Globals.STATE_DEAD) ai.update(delta);
        if (ai != null && getState() == Globals.STATE_DEAD) ai.setAsDead();

        // update model position
        renderObject.modelInstance.transform.setToTranslation(
                (getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0f);
        if (facing == Globals.FACING_RIGHT) renderObject.modelInstance.transform.rotate(Vector3.Y, 90f);
        else if (facing == Globals.FACING_LEFT) renderObject.modelInstance.transform.rotate(Vector3.Y, -90f);

        // Adds a quarter turn about X while a walk clip plays, on top of the facing rotation.
        if (renderObject.modelName.contains("bat")) {
            if (getAnimationCtrl().current.animation.id.contains("walk")) {
                renderObject.modelInstance.transform.rotate(Vector3.X, 90f);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDamage(Fixture other, Vector2 collisionNormal, Vector2 contactPoints, float damage) {
        // Same immunity gate as the boss, but every accepted hit plays the damage clip, with no
        // exception for attack or cast.
        if (immuneTimer < 0f && getState() == Globals.STATE_ACTIVE) {
            health -= damage;
            immuneTimer = immuneMaxTime;
            getAnimationCtrl().animate("damage", 1, 1f, getAnimationListener(), 0.1f);
            game.playSFX(game.getAssets().sfxDragonSignal);
            doDmgFlash();

            // The state is not changed here: the AI, which must be attached by now, switches to
            // FLEE and the fence is triggered.
            if (health <= 0) {
                getAI().changeState(FafnirFlybyAI.FLEE);
                fence.onTrigger();
            }
        }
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

    /**
     * Afterwards update no longer ticks the AI or marks it dead, since both steps check for null.
     */
    public void removeAI() {
        if (ai != null) {
            ai.clear();
            ai = null;
        }
    }
}
