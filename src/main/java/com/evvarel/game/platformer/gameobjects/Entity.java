/*
 * Base game object that pairs a Box2D body with an optional 3D render object and keeps the shared
 * timers for immunity, damage flashing and dissolving after death. Subclasses build the body and
 * model in their constructors and then call setBody. update must run once per frame, and overrides
 * call super.update first so the timers advance before their own logic. Death happens in two
 * steps: onDestroy marks the entity dead and moves its fixtures to the dead collision category,
 * then update fades the model and queues the entity for removal once deathTimer passes
 * deathMaxTime.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.NPCAI;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;

public class Entity {
    protected PlatformerGame game;
    protected Body body;
    public int id;
    public int objectType;
    protected RenderObject renderObject;
    protected TextureRegion texture;
    /**
     * Spawn position. The setters copy values into this same vector, but getOriginalPos hands out
     * the live instance, so edits made through it change the stored spawn point.
     */
    protected Vector2 originalPos = new Vector2();
    protected int state = Globals.STATE_ACTIVE;
    protected int facing = Globals.FACING_LEFT;
    protected float frameTime = 1 / 30f;
    protected int filterType;

    protected int health = 0;
    protected float immuneTimer = 0f;
    /**
     * Seconds of invulnerability after a hit. Subclasses reset immuneTimer to this and accept
     * damage only while immuneTimer is below zero.
     */
    protected float immuneMaxTime = 0.35f;
    protected float deathTimer = 0;// Allow body to disolve after being killed
    protected float deathMaxTime = 3f;// Time body takes to dissolve
    protected float dmgFlashTimer = 0f;
    public boolean destroyed = false;
    protected boolean projectile = false;

    /**
     * Half-extents, as passed to PolygonShape.setAsBox, so a width of 3.5 gives a 7-unit-wide box.
     * Subclasses fold yOffsetCentre into the vertical offset of the model.
     */
    protected float width, height, yOffsetCentre;// Dimensions of collision hull
    public Vector2 position_previous = new Vector2();

    protected NPCAI ai;

    public Entity(PlatformerGame game, int filterType) {
        this.game = game;
        this.filterType = filterType;
    }

    /**
     * Sets the hull half-size and defaults the model's vertical offset to the half height.
     */
    public Entity(PlatformerGame game, int type, float w, float h) {
        this.game = game;
        this.filterType = type;
        this.width = w;
        this.height = h;
        yOffsetCentre = h;
    }

    // *************************************************************************
    // Public Methods
    // *************************************************************************
    public void update(float delta) {
        // deathTimer only grows after death. The model keeps full alpha for the first half of
        // deathMaxTime, then alpha falls linearly; with the default 3 s it is 0.4 at 1.8 s and 0.2
        // at 2.4 s.
        if (destroyed) {
            deathTimer += delta;
            if (deathTimer > 0.5f * deathMaxTime) {
                changeColor(1f, 1f, 1f, 1f - (deathTimer / deathMaxTime));
            }
        }
        // Only reachable after death, since deathTimer stays 0 until then.
        if (deathTimer > deathMaxTime) {
            // entity should now be disolved, remove from world
            game.gameWorld.entetiesToRemove.add(this);
        }

        // Decrement the immunity timer
        immuneTimer -= delta;

        // The flash tints toward red. Over the first half of DMG_FLASH_TIME, green and blue fall
        // from 1 to 0.5 (timer/T); over the second half they rise back from 0.5 to 1 (1 -
        // timer/T). Because it runs after the fade, it also sets alpha to 1 for that frame.
        if (dmgFlashTimer >= 0) dmgFlashTimer -= delta;
        if (dmgFlashTimer >= 0.5f * Globals.DMG_FLASH_TIME) {
            changeColor(1f, dmgFlashTimer / Globals.DMG_FLASH_TIME, dmgFlashTimer / Globals.DMG_FLASH_TIME, 1f);
        } else if (dmgFlashTimer >= 0) {
            changeColor(1f, 1f - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f);
        }

        // check if entity has fallen into a pit
        if (this.getBody().getPosition().y < -25 && !destroyed) {
            // Below y -25 the entity dies once like any other kill and then dissolves over
            // deathMaxTime.
            onDestroy();
        }
    }

    public void interpolate(float delta) {
    }

    // Tints the diffuse colour of every material of the model
    public void changeColor(float r, float g, float b, float a) {
        // No-op for entities without a model. Materials lacking a diffuse attribute are skipped,
        // and each existing attribute's colour is changed in place.
        if (renderObject != null) {
            for (Material m : renderObject.modelInstance.materials) {
                ColorAttribute ca = (ColorAttribute) m.get(ColorAttribute.Diffuse);
                if (ca != null) ca.color.set(r, g, b, a);
            }
        }
    }

    /**
     * 2D sprite render
     *
     */
    public void render(SpriteBatch batch, float delta) {}

    /**
     * Collision override methods
     */
    public void onDamage(Fixture other, Vector2 collisionNormal, Vector2 contactPoints, float damage) {}

    public void onCollide(Fixture other, Vector2 collisionNormal, Vector2 contactPoints) {}

    /**
     * Only the first call switches the state and the collision filters. destroyed is set on every
     * call, and that flag starts the dissolve countdown in update.
     */
    public void onDestroy() {
        if (!destroyed) {
            setState(Globals.STATE_DEAD);
            updateFixtureFiltersToDead();
        }
        destroyed = true;
    }

    public void onTouch() {}

    public void updateRenderObject() {}

    /**
     * Needs a body. Every fixture gets a fresh Filter with the dead category and a fixed mask,
     * replacing the category and mask it was built with.
     */
    public void updateFixtureFiltersToDead() {
        for (Fixture f : getBody().getFixtureList()) {
            Filter filter = new Filter();
            filter.categoryBits = Globals.TYPE_DEAD;
            filter.maskBits = 24;
            f.setFilterData(filter);
        }
    }

    /**
     * Restarts the red flash at full strength and shakes the screen; update plays the flash out.
     */
    protected void doDmgFlash() {
        dmgFlashTimer = Globals.DMG_FLASH_TIME;
        game.gameWorldScreen.screenShake.shake(45f, 0.25f, 0.1f);
    }

    // *************************************************************************
    // Getters & Setters
    // *************************************************************************
    public int getType() {
        return filterType;
    }

    public void setType(int type) {
        this.filterType = type;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public float getX() {
        return body.getPosition().x;
    }

    public void setX(float x) {
        // Moves the body while keeping the other coordinate and the current angle; setY works the
        // same way.
        body.setTransform(x, body.getPosition().y, body.getAngle());
    }

    public float getY() {
        return body.getPosition().y;
    }

    public void setY(float y) {
        body.setTransform(body.getPosition().x, y, body.getAngle());
    }

    public float getWidth() {
        return width;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int life) {
        this.health = life;
    }

    public TextureRegion getTexture() {
        return texture;
    }

    public void setTexture(TextureRegion texture) {
        this.texture = texture;
    }

    public RenderObject getRenderObject() {
        return renderObject;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public float getImmuneTimer() {
        return immuneTimer;
    }

    public void setImmuneTimer(float immuneTimer) {
        this.immuneTimer = immuneTimer;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isProjectile() {
        return projectile;
    }

    public void onCollect() {}

    public void onTrigger() {}

    /**
     * Returns height, which is already a half-extent.
     */
    public float getHalfHeight() {
        return height;
    }

    public NPCAI getAI() {
        return ai;
    }

    public void addAI(NPCAI ai) {
        this.ai = ai;
    }

    /**
     * Dereferences renderObject, so this only works for entities that created one.
     */
    public String getModelName() {
        return this.renderObject.getModelName();
    }

    public Vector2 getOriginalPos() {
        return originalPos;
    }

    public void setOriginalPos(Vector2 originalPos) {
        this.originalPos.set(originalPos.cpy());
    }

    public void setOriginalPos(float x, float y) {
        this.originalPos.set(x, y);
    }

    public String getParams() {
        return "";
    }
}
