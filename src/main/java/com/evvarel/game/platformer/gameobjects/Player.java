/*
 * Controls the player character: a Box2D dynamic body built from a bevelled polygon and three foot
 * circles, tied to an animated "viking" model whose weapon nodes are shown according to the weapon
 * level. Damage flows from onDamage into doDmgFlash, which sets flash counters that update then
 * runs down while tinting the model and the screen flash. onDestroy starts the death animation;
 * update then fades the model, and once respawnTimer passes deathMaxTime it takes a life and calls
 * reset. Between physics steps, interpolate blends the position sampled in update toward the body
 * position and places the model, turned to face the current direction.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Player extends Entity {

    ///__MODEL
    private Node sword, leftAxe, rightAxe;
    private Node leftAxeParent, rightAxeParent, swordParent;
    /**
     * Index 0 is the left axe, 1 the right axe and 2 the sword; the constructor and level 3 of
     * updateWeaponLevel look nodes up by these indexes.
     */
    private String[] weaponNodes = {"viking_axe_left", "viking_axe_right", "viking_sword"};
    /**
     * Set true the first time the respawn countdown completes and set false only in the
     * constructor, so that block in update runs at most once per Player.
     */
    private boolean respawn;
    public Fixture playerPhysicsFixture;
    public Fixture playerHeadFixture;
    public Fixture playerSensorFixture;
    /**
     * The two stuck circles sit just left and right of the feet centre and use the same collision
     * mask as the main polygon.
     */
    public Fixture stuckRightFixture;
    public Fixture stuckLeftFixture;
    /**
     * Scratch vector reused for each knockback so no Vector2 is allocated per hit.
     */
    private Vector2 impulseDir = new Vector2();
    /**
     * Holds the body position sampled in update; interpolate blends it toward the current body
     * position.
     */
    private Vector2 position = new Vector2();
    private float bodyWidth;
    private float bodyHeight;
    /**
     * Size of the bevel cut from both top corners of the body polygon.
     */
    private float drop = 0.5f;
    /**
     * Counts the flash periods still to be started after the current one; doDmgFlash sets it to 3
     * and update decrements it at each refill.
     */
    private float dmgFlashCnt = 0;  //NUMBER OF DAMAGE FLASHES
    public MovingPlatform currentPlatform = null;                     //  null if not on platform
    private boolean teleporting = false;
    private Matrix4 xForm;
    /**
     * World-to-model offsets in scaled units; interpolate subtracts them so body coordinates map
     * into the model's space.
     */
    private float offsetX, offsetY;
    private float respawnTimer;

    public Player(PlatformerGame game, int type, float width, float height) {
        super(game, type, width, height);
        health = game.progress.health;
        objectType = Globals.ID_PLAYER;
        respawn = false;
        teleporting = false;
        // Immunity lasts three flash periods, so a hit cannot be taken again while the first
        // flashes are still running.
        immuneMaxTime = 3 * Globals.DMG_FLASH_TIME;

        bodyHeight = .9f;
        bodyWidth = .75f;
        // With the sizes above this is 0.9 + 0.75 = 1.65, the vertical shift used in offsetY to
        // line the model up with the body.
        yOffsetCentre = bodyHeight + bodyWidth;

        //---BODY
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        // Damping slows the body's velocity over time, so knockback and other velocities fade out.
        def.linearDamping = 1f;
        Body plyBody = game.gameWorld.getWorld().createBody(def);

        //---Main Fixtures
        // low friction & restitution
        PolygonShape poly = new PolygonShape();
        // Six x,y pairs in counter-clockwise order; with width 0.75, height 0.9 and drop 0.5 they
        // are (-0.75,0.4), (-0.75,-0.9), (0.75,-0.9), (0.75,0.4), (0.25,0.9), (-0.25,0.9): a box
        // with both top corners bevelled.
        float[] verts = new float[12];
        verts[0] = -bodyWidth;
        verts[1] = bodyHeight - drop;
        verts[2] = -bodyWidth;
        verts[3] = -bodyHeight;
        verts[4] = bodyWidth;
        verts[5] = -bodyHeight;
        verts[6] = bodyWidth;
        verts[7] = bodyHeight - drop;
        verts[8] = bodyWidth - drop;
        verts[9] = bodyHeight;
        verts[10] = -bodyWidth + drop;
        verts[11] = bodyHeight;
        poly.set(verts);

        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 1.10f;
        fd.restitution = 0.00f;
        fd.friction = 0.30f;
        fd.filter.categoryBits = (short) type;
        fd.filter.maskBits = 415;
        playerPhysicsFixture = plyBody.createFixture(fd);
        poly.dispose();

        // SENSOR for on ground? & jump
        CircleShape circle = new CircleShape();
        circle.setRadius(bodyWidth);
        // Circle of radius 0.75 centred at the bottom edge (y = -0.9), so its lower half reaches
        // below the polygon.
        circle.setPosition(new Vector2(0, -bodyHeight));
        FixtureDef fdFeet = new FixtureDef();
        fdFeet.shape = circle;
        fdFeet.density = 1f;
        fdFeet.restitution = 0.00f;
        fdFeet.friction = 0.30f;
        fdFeet.filter.categoryBits = (short) type;
        fdFeet.filter.maskBits = Globals.TYPE_GROUP_ALL;
        playerSensorFixture = plyBody.createFixture(fdFeet);
        circle.dispose();

        //stuckRightFixture
        CircleShape stuckRightCircle = new CircleShape();
        stuckRightCircle.setRadius((bodyWidth * 0.80f));
        // Radius 0.6 centred at x = 0.75 - 0.5625 = 0.1875; the left circle mirrors it at -0.1875,
        // both at the bottom edge.
        stuckRightCircle.setPosition(new Vector2((bodyWidth - (bodyWidth * 0.75f)), -bodyHeight));
        FixtureDef fdStuckRight = new FixtureDef();
        fdStuckRight.shape = stuckRightCircle;
        // Zero density means these circles add no mass to the body.
        fdStuckRight.density = 0f;
        fdStuckRight.restitution = 0.00f;
        fdStuckRight.friction = 0.30f;
        fdStuckRight.filter.categoryBits = (short) type;
        fdStuckRight.filter.maskBits = 415;
        stuckRightFixture = plyBody.createFixture(fdStuckRight);
        stuckRightCircle.dispose();
        System.out.println("1");

        //stuckLeftFixture
        CircleShape stuckLeftCircle = new CircleShape();
        stuckLeftCircle.setRadius((bodyWidth * 0.80f));
        stuckLeftCircle.setPosition(new Vector2(-1 * (bodyWidth - (bodyWidth * 0.75f)), -bodyHeight));
        FixtureDef fdStuckLeft = new FixtureDef();
        fdStuckLeft.shape = stuckLeftCircle;
        fdStuckLeft.density = 0f;
        fdStuckLeft.restitution = 0.00f;
        fdStuckLeft.friction = 0.30f;
        fdStuckLeft.filter.categoryBits = (short) type;
        fdStuckLeft.filter.maskBits = 415;
        stuckLeftFixture = plyBody.createFixture(fdStuckLeft);
        stuckLeftCircle.dispose();

        // Bullet mode turns on continuous collision for this fast-moving body, and fixed rotation
        // keeps it upright; the body starts at (20, 5).
        plyBody.setBullet(true);
        plyBody.setTransform(20, 5, 0);
        plyBody.setFixedRotation(true);
        //---GAME OBJ
        setBody(plyBody);
        // Storing the Player as user data lets code holding only a body get back to its entity, as
        // onDamage does for the other fixture's body.
        getBody().setUserData(this);
        ////_-ANIMATION
        xForm = new Matrix4();
        offsetX = (game.worldFactor * game.hWorldWidth);
        // The 1.02 factor lifts the model slightly above the plain yOffsetCentre shift.
        offsetY = (game.worldFactor * game.hWorldHeight) + (game.worldFactor * yOffsetCentre * 1.02f);
        xForm.setToTranslation((getBody().getPosition().x * game.worldFactor), (game.worldFactor * getBody().getPosition().y - (game.worldFactor * game.worldHeight * 0.5f)), 0);
        xForm.rotate(Vector3.Y, 75f);
        renderObject = new RenderObject(game, "viking", "viking", xForm, true, true, 0, "");
        // All three weapon nodes are detached first and kept in fields, so updateWeaponLevel alone
        // decides which ones are attached again.
        sword = hideWeaponNodes(weaponNodes[2]);
        leftAxe = hideWeaponNodes(weaponNodes[0]);
        rightAxe = hideWeaponNodes(weaponNodes[1]);
        updateWeaponLevel(game.progress.weaponLevel);
        // A loop count of -1 repeats the idle animation forever, blending in over 0.3 seconds.
        renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
        game.gameWorldScreen.getRenderObjects().add(renderObject);
        ////_-END ANIMATION
        setFacing(Globals.FACING_RIGHT);
        System.out.println("lin dmap=" + plyBody.getLinearDamping());
        float oldMass = 4.467146f;
        System.out.println("Player mass=" + getBody().getMass() + ", old mass=" + oldMass);
    }

    ///--ANIMATION
    //add appropriate weapn data
    public void updateWeaponLevel(final int level) {
        // Stores the level in the shared progress, then adds nodes by level: 1 adds the right axe,
        // 2 makes sure the right axe is there and adds the left axe, 3 removes the right axe and
        // shows the sword with the left axe. Any other value changes no nodes.
        game.progress.weaponLevel = level;
        if (level == 1) {
            renderObject.modelInstance.nodes.add(rightAxe);
        } else if (level == 2) {
            if (!renderObject.modelInstance.nodes.contains(rightAxe, true)) {
                renderObject.modelInstance.nodes.add(rightAxe);
            }
            renderObject.modelInstance.nodes.add(leftAxe);
        } else if (level == 3) {
            hideWeaponNodes(weaponNodes[1]);
            renderObject.modelInstance.nodes.add(sword);
            if (!renderObject.modelInstance.nodes.contains(leftAxe, true)) {
                renderObject.modelInstance.nodes.add(leftAxe);
            }
        }
        // Recomputes node transforms so newly attached weapon nodes are drawn at their proper
        // place in the model.
        renderObject.modelInstance.calculateTransforms();
    }

    //remove node from model
    private Node hideWeaponNodes(String idToRemove) {
        // Linear scan of the top-level nodes by id; a match is removed and returned so it can be
        // added again later, and null is returned if no node has that id.
        for (int i = 0; i < renderObject.modelInstance.nodes.size; i++) {
            Gdx.app.log("NODE", renderObject.modelInstance.nodes.get(i).id);
            if (renderObject.modelInstance.nodes.get(i).id.equals(idToRemove)) {
                return renderObject.modelInstance.nodes.removeIndex(i);
            }
        }
        return null;
    }
    ////__END ANIMATION

    //HEALTH, Respawn, etc
    public void reset() {
        // Clears the death state and all timers; respawn, health and dmgFlashCnt are left as they
        // are.
        destroyed = false;
        respawnTimer = 0f;
        immuneTimer = 0f;
        deathTimer = 0f;
    }

    @Override
    public void update(final float delta) {
        if (destroyed) {
            deathTimer += delta;  //counter up towards delete time
            // The model fades only in the second half of the death time; for example, at 0.75 of
            // deathMaxTime the alpha is 1 - 0.75 = 0.25.
            if (deathTimer > (0.5f * deathMaxTime)) {
                changeColor(1f, 1f, 1f, 1 - (deathTimer / deathMaxTime));
            }
        }
        immuneTimer -= delta;
        if (dmgFlashTimer >= 0) {
            dmgFlashTimer -= delta;
        } else if (dmgFlashCnt > 0) {
            if ((dmgFlashCnt == 3) && (!destroyed)) {
                game.gameWorldScreen.getController().setDamage(false);
            }
            dmgFlashCnt--;
            // Adding rather than assigning keeps the overshoot; a timer at -0.01 becomes
            // DMG_FLASH_TIME - 0.01 before this frame's delta is subtracted.
            dmgFlashTimer += Globals.DMG_FLASH_TIME;
            dmgFlashTimer -= delta;
        }
        // Above 0.24 the green and blue channels follow the timer ratio, so the model reddens as
        // the timer falls while the screen flash grows more opaque. Below 0.24 both ramps reverse
        // back toward white and clear.
        if (dmgFlashTimer >= 0.24f) {
            changeColor(1f, (dmgFlashTimer / Globals.DMG_FLASH_TIME), (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f);
            game.gameWorldScreen.getUiStage().screenFlash.setColor(1f, 1f, 1f, 1 - (dmgFlashTimer / Globals.DMG_FLASH_TIME));
        } else if (dmgFlashTimer >= 0) {
            changeColor(1f, 1 - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1 - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f);
            game.gameWorldScreen.getUiStage().screenFlash.setColor(1f, 1f, 1f, (dmgFlashTimer / Globals.DMG_FLASH_TIME));
        }
        if (destroyed) {
            respawnTimer += delta;
        }
        // respawnTimer only grows while destroyed, so this fires deathMaxTime after death: it
        // takes one life, updates the lives display, resets the timers and tells the UI about the
        // death.
        if ((respawnTimer > deathMaxTime) && (!respawn)) {
            System.out.println("RESPAWN");
            respawn = true;
            game.progress.lives -= 1;
            game.gameWorldScreen.getUiStage().updateLives(game.progress.lives);
            reset();
            game.gameWorldScreen.getUiStage().onDeath();
        }
        // Once immunity runs out, the controller's damage flag is cleared, which lets setFacing
        // change direction again.
        if (immuneTimer < 0) {
            game.gameWorldScreen.getController().setDamage(false);
        }
        position.set(getBody().getPosition());
        // Keeping the body awake stops Box2D from putting it to sleep while it rests.
        getBody().setAwake(true);
        // Falling below y = -2.5 kills the player; this check runs on every update while the body
        // stays that low.
        if (position.y < -2.5f) {
            //GAME OVER DIED FALLOFF
            onDestroy();
        }
    }

    @Override
    public void interpolate(final float alpha) {
        // Linear blend between the sampled and current positions; for example, alpha 0.25 moves a
        // quarter of the way from one to the other.
        position.x = position.x * (1 - alpha) + getBody().getPosition().x * alpha;
        position.y = position.y * (1 - alpha) + getBody().getPosition().y * alpha;
        renderObject.modelInstance.transform.setToTranslation((position.x * game.worldFactor) - offsetX, (position.y * game.worldFactor) - offsetY, 0);
        // The model is turned ±90° about Y each frame so it faces the direction stored in facing.
        if (facing == Globals.FACING_RIGHT) {
            renderObject.modelInstance.transform.rotate(Vector3.Y, 90f);
        } else {
            renderObject.modelInstance.transform.rotate(Vector3.Y, -90f);
        }
    }

    //ANIMATION------
    public AnimationController getAnimationCtrl() {
        return renderObject.animationCtrl;
    }

    public AnimationController.AnimationListener getAnimationListener() {
        return renderObject.animListener;
    }

    /**
     * Clears both sides of the platform link, so the platform stops carrying the player and
     * currentPlatform is null again.
     */
    public void clearPlattformCarrying() {
        if (currentPlatform != null) {
            currentPlatform.isCarryPlayer = false;
            currentPlatform = null;
        }
    }

    ////_-DAMAGE--START
    @Override
    public void onDamage(Fixture colidedWith, Vector2 normal, Vector2 damagePos, float damage) {
        // Hits are ignored while immuneTimer is not negative; immunity is set by an earlier hit or
        // by onDestroy.
        if (immuneTimer < 0) {
            game.playSFX(game.getAssets().sfxOuch);
            game.gameWorldScreen.screenShake.shake(85, 0.65f, 0.10f);
            // impulseDir first points from the player toward the damage source along x; the
            // negative scale below then turns it around.
            if (damagePos.x > body.getPosition().x) {
                impulseDir.set(1, 0);
            } else {
                impulseDir.set(-1, 0);
            }
            // When the source is more than 0.9 below the body centre, x is cut to ±0.75 and y set
            // to -0.75, so the later -8 × mass scale adds upward push.
            if ((damagePos.y + 0.90f) < body.getPosition().y) {
                impulseDir.scl(0.75f);
                impulseDir.y = -0.75f;
            }
            // Zeroing the velocity first makes the knockback speed the same whatever the player
            // was doing.
            getBody().setLinearVelocity(0, 0);
            // For a source to the right and mass m, (1,0) × (-8m) gives an impulse of (-8m, 0); in
            // the low case it becomes (-6m, 6m).
            getBody().applyLinearImpulse(impulseDir.scl(getBody().getMass() * -8), body.getPosition(), true);
            health -= damage;
            game.gameWorldScreen.getUiStage().updateHealth(health);
            immuneTimer = immuneMaxTime;
            // The damage animation plays once, at 1.4 speed, only when no chop, spin, stab or
            // jump2 animation is current.
            if (getAnimationCtrl().current == null || !"chop".equals(getAnimationCtrl().current.animation.id) && !"spin".equals(getAnimationCtrl().current.animation.id) && !"stab".equals(getAnimationCtrl().current.animation.id) && !"jump2".equals(getAnimationCtrl().current.animation.id)) {
                getAnimationCtrl().animate("damage", 1, 1.4f, game.gameWorld.player.getAnimationListener(), 0.1f);
                getAnimationCtrl().queue(null, -1, 0.1f, null, 0.0f);
            }
            game.gameWorldScreen.getUiStage().screenFlash.setVisible(true);
            doDmgFlash();
            // At zero or less health the player dies; the death is recorded with the body position
            // and the id of the entity whose body is attached to the colliding fixture.
            if (health <= 0) {
                onDestroy();
                // This cast requires the colliding body's user data to be an Entity.
                game.session.updateDeaths(new Vector2().set(getBody().getPosition().x, getBody().getPosition().y), ((Entity) colidedWith.getBody().getUserData()).id);
            }
        }
    }

    @Override
    protected void doDmgFlash() {
        // Starts one flash period and three refills; update runs them down and tints the model and
        // the screen flash.
        dmgFlashTimer = Globals.DMG_FLASH_TIME;
        dmgFlashCnt = 3;
        game.gameWorldScreen.screenShake.shake(45, 0.25f, 0.10f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The death animation plays once at double speed.
        getAnimationCtrl().animate("death", 1, 2f, null, 0.1f);
        getAnimationCtrl().queue(null, -1, 0.1f, null, 0.0f);
        // Setting the controller's damage flag makes setFacing ignore direction changes while the
        // player is dying.
        game.gameWorldScreen.getController().setDamage(true);
        // Immunity lasts for the whole death time, so onDamage cannot apply further hits in that
        // time.
        immuneTimer = deathMaxTime;
    }

    @Override
    public void changeColor(float r, float g, float b, float a) {
        // Sets the diffuse colour of every material that has one; materials without a diffuse
        // attribute are skipped.
        for (final Material m : renderObject.modelInstance.materials) {
            ColorAttribute ca = (ColorAttribute) m.get(ColorAttribute.Diffuse);
            if (ca != null) {
                ca.color.set(r, g, b, a);
            }
        }
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void setFacing(final int face) {
        // Direction changes are ignored while the controller's damage flag is set, so knockback
        // and death do not turn the model around.
        if (!game.gameWorldScreen.getController().isDamage()) {
            facing = face;
        }
    }

    @Override
    public int getFacing() {
        return facing;
    }

    public boolean isTeleporting() {
        return teleporting;
    }

    public void setTeleporting(boolean teleporting) {
        this.teleporting = teleporting;
    }
}
