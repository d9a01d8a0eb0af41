/*
 * Runs a boss enemy with a dynamic body, an animated model and a TreantBossAI. The constructor
 * also places a BossSensor to its left and a Fence 14 units to its right, and adds both to the
 * world's entity list. Each update drives the AI while the boss is alive, switches it to dead mode
 * otherwise, and places and turns the model to match the body and its facing. onDamage knocks the
 * body back and lowers health only for hits on physicsFixture; at zero health, onDestroy plays the
 * death animation and sound, triggers the fence and restores the chapter music.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Assets;
import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.NPCAI;
import com.evvarel.game.platformer.ai.TreantBossAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class TreantBoss extends Entity {
    private FixtureDef attackFixtureDef;
    public Fixture physicsFixture;
    public Fixture frontFixture;
    private BossSensor sensor;
    private Fence fence;
    private float teleX;
    private float teleY;
    private float offsetX;
    private float offsetY;

    public TreantBoss(PlatformerGame game, String modelName, float xPos, float yPos, int hp, float teleX, float teleY) {
        super(game, Globals.TYPE_ENEMY, 1, 1.5f);

        this.objectType = Globals.ID_BOSS_TREANT;
        this.health = hp;
        this.deathMaxTime = 6f;
        this.teleX = teleX;
        this.teleY = teleY;
        this.yOffsetCentre = this.height;

        // Create physics body
        BodyDef bodyDef2 = new BodyDef();
        bodyDef2.type = BodyDef.BodyType.DynamicBody;

        Body box = game.gameWorld.getWorld().createBody(bodyDef2);

        PolygonShape pBox = new PolygonShape();
        // setAsBox takes half extents, so the body is 2 by 3 units; at density 2 its mass is 12.
        pBox.setAsBox(width, height, new Vector2(-0.0f, 0.0f) ,  0.0f);

        FixtureDef fd = new FixtureDef();
        fd.shape = pBox;
        fd.density = 2.0f;
        fd.friction = 0.7f;
        fd.filter.categoryBits = Globals.TYPE_ENEMY;
        fd.filter.maskBits = Globals.TYPE_GROUP_ALL;

        physicsFixture = box.createFixture(fd);

        pBox.dispose();

        // Boss appear sensor
        float sensorX = 12.5f;
        if(game.gameWorldScreen.getUiStage().actualRatio < 1.5f)
            sensorX = 8.5f;

        sensor = new BossSensor(game, this, xPos - sensorX, yPos);
        game.gameWorld.enteties.add(sensor);

        // The fence's objectType is set to ID_IGNORE; onDestroy calls its onTrigger when the boss
        // dies.
        fence = new Fence(game, "fence_4", Fence.DOWN, xPos +14, yPos-1);
        fence.objectType = Globals.ID_IGNORE;
        game.gameWorld.enteties.add(fence);

        box.setFixedRotation(true);
        this.setBody(box);
        this.getBody().setUserData(this);

        // Render object
        Matrix4 xForm = new Matrix4();
        offsetX = game.worldFactor* game.hWorldWidth;
        offsetY = game.worldFactor*game.hWorldHeight + game.worldFactor* this.yOffsetCentre;
        xForm.setToTranslation(this.getBody().getPosition().x * game.worldFactor, this.getBody().getPosition().y * game.worldFactor - game.worldFactor * game.worldHeight *0.5f , 0);

        this.renderObject = new RenderObject(game, modelName, modelName, xForm, true, true, 0, "");
        // A loop count of -1 makes the idle clip repeat without end.
        this.renderObject.animationCtrl.animate("Take 001", -1, null, 0.3f);
        game.gameWorldScreen.getRenderObjects().add(this.renderObject);

        // The body moves to its spawn point only after the model's transform has been built.
        this.getBody().setTransform(xPos, yPos, 0);
        this.setOriginalPos(xPos, yPos);

        // Init AI
        this.addAI(new TreantBossAI(game, this, 3.0f, 0.0f, 3.0f, hp, teleX, teleY));
    }

    @Override
    public String getParams() {
        return this.teleX + "," + this.teleY;
    }

    public AnimationController getAnimationCtrl() {
        return this.renderObject.animationCtrl;
    }

    public AnimationController.AnimationListener getAnimationListener() {
        return this.renderObject.animListener;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // State 2 is dead
        if(ai != null && this.getState()!=Globals.STATE_DEAD)
            ai.update(delta);

        // Runs on every update once the boss is dead, not only once.
        if(ai != null && this.getState()==Globals.STATE_DEAD)
            ai.setAsDead();

        // Set render object position
        renderObject.modelInstance.transform.setToTranslation(this.getBody().getPosition().x *game.worldFactor - offsetX, this.getBody().getPosition().y *game.worldFactor - offsetY, 0);
        // Facings other than left or right leave the model unrotated after the translation.
        if(facing == Globals.FACING_RIGHT)
            renderObject.modelInstance.transform.rotate(Vector3.Y, 90);
        else if(facing == Globals.FACING_LEFT)
            renderObject.modelInstance.transform.rotate(Vector3.Y, -90);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.ai.onDestroy();
        // The death clip plays once, at double speed.
        this.getAnimationCtrl().animate("death", 1, 2.0f, null, 0.1f);
        game.playSFX(game.getAssets().sfxGolemDie);
        fence.onTrigger();
        // Set game back to normal music
        game.playMusic(Assets.MUSIC_CHAPTERS[game.progress.chapter-1]);
    }

    @Override
    public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
        // Hits are ignored while immuneTimer has not gone below zero or the boss is not active;
        // each accepted hit restarts immuneTimer at immuneMaxTime.
        if(immuneTimer<0 && getState()==Globals.STATE_ACTIVE) {
            // Set damage time
            System.out.println("mass=" + this.getBody().getMass());
            // Pushes the body against the contact normal with impulse mass*5: with mass 12, a unit
            // normal gives an impulse of 60. scl changes the caller's normal vector in place.
            this.getBody().applyLinearImpulse(normal.scl(-this.getBody().getMass()*5f), point, true);
            // Hits on other fixtures still cause knockback, sound and a flash, but no loss of
            // health.
            if(fixture==physicsFixture) {
                health -= amount;
            }
            System.out.println("Health=" + health);
            immuneTimer = immuneMaxTime;
            // The damage clip does not interrupt an attack or cast animation.
            if(!this.getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack") && !this.getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast"))
                this.getAnimationCtrl().animate("damage", 1, 2.0f, this.getAnimationListener(), 0.1f);
            game.playSFX(game.getAssets().sfxHit1);
            doDmgFlash();
            if(health<=0) {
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

    @Override
    public void addAI(NPCAI ai) {
        this.ai = ai;
    }
}
