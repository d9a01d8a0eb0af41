/*
 * A breakable chest that, once hit, plays its opening animation, then after a short delay spawns a
 * kinematic collectible that hops above it before the chest is removed. onDamage sets the state to
 * OPEN and destroys the entity. update then moves OPEN to LOOTABLE by timer and, once deathTimer
 * passes deathMaxTime, marks COMPLETE, queues removal and releases the collectible. The physics
 * body position is mapped to the render transform through fixed offsets, and getParams describes
 * the configured reward as "category,amount".
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Chest extends Entity {

    private static final float WIDTH = 1.1f;
    private static final float HEIGHT = 0.95f;
    private static final int CLOSED = 0;
    private static final int OPEN = 1;
    private static final int LOOTABLE = 2;
    private static final int COMPLETE = 3;
    protected float offsetX;
    protected float offsetY;
    private float openTimer;
    private float lootTimer;
    /**
     * Seconds between opening and the collectible appearing.
     */
    private float maxOpenTime = 0.5f;
    /**
     * Progresses CLOSED, then OPEN (onDamage), LOOTABLE (after maxOpenTime) and COMPLETE (after
     * deathMaxTime of being destroyed).
     */
    private int chestState;
    private int collectibleCategory;
    private int collectibleAmount;
    private Collectible collectible;

    public Chest (PlatformerGame game, float xPos, float yPos, int collectibleCategory, int collectibleAmount) {
        super(game, Globals.TYPE_STATIC, WIDTH, HEIGHT);
        objectType = Globals.ID_CHEST;
        chestState = CLOSED;
        this.collectibleAmount = collectibleAmount;
        this.collectibleCategory = collectibleCategory;
        // The chest lingers 1.5 s after being hit, which covers the 0.5 s open delay and about 1 s
        // of the loot hop.
        this.deathMaxTime = 1.5f;
        this.openTimer = 0.0f;
        this.lootTimer = 0.0f;

        this.yOffsetCentre = HEIGHT;
        //Box physics body definition
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;
        Body box = game.gameWorld.getWorld().createBody(def);

        //shape
        PolygonShape poly = new PolygonShape();
        poly.setAsBox(WIDTH, HEIGHT);

        //Fixtures which defines physics characteristics of the shape
        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 1;
        fd.friction = 0.6f;
        fd.restitution = 0.15f;
        fd.filter.categoryBits = (short) this.filterType;
        fd.filter.maskBits = Globals.TYPE_GROUP_ALL;


        //Creates a fixture using the shape and the fixture definition
        box.createFixture(fd);

        //we dispose the shape and dont need it anymore
        poly.dispose();

        //Setting the user data of the body to be the entity
        setBody(box);
        getBody().setUserData(this);

        //Render stuff
        Matrix4 xForm = new Matrix4();
        // Render position is body position times worldFactor minus these offsets; e.g. if
        // worldFactor were 10 and hWorldWidth 20, a body at x = 25 renders at 250 − 200 = 50.
        // offsetY also lifts by yOffsetCentre.
        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre);
        xForm.setToTranslation(getBody().getPosition().x * game.worldFactor, (getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * 0.5f), 0);

        String chestModelName = "chest2";
        String chestAnimName = "chest2";
        this.renderObject = new RenderObject(game, chestModelName, chestAnimName, xForm, true, true, 0, "");

        System.out.println("Anim id="+renderObject.modelInstance.animations.size);
        game.gameWorldScreen.getRenderObjects().add(renderObject);

        //Render setup
        //Set the object in the scene using precomputed coordinates
        getBody().setTransform(xPos, yPos, 0);
        setOriginalPos(xPos,yPos);
        renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);

    }


    @Override
    public void update(float delta) {
        if (destroyed) {
            deathTimer += delta;
        }
        // After 1.5 s of being destroyed, the spawned collectible is stopped and made
        // non-kinematic, so Collectible.onCollect accepts it at once and its update stops tracking
        // the body.
        if (deathTimer > deathMaxTime) {
            chestState = COMPLETE;
            game.gameWorld.entetiesToRemove.add(this);
            if (collectible.getBody() != null) {
                collectible.getBody().setLinearVelocity(0,0);
            }
            collectible.setKinematic(false);
        }

        immuneTimer -= delta;
        if (dmgFlashTimer >= 0) {
            dmgFlashTimer -= delta;
        }
        // Flash colours: at 0.24 s or more the green and blue channels equal the remaining ratio;
        // below that, they are 1 minus that ratio.
        if (dmgFlashTimer >= 0.24f) {
            changeColor(1.0f, dmgFlashTimer / Globals.DMG_FLASH_TIME, dmgFlashTimer / Globals.DMG_FLASH_TIME, 1f);
        } else if (dmgFlashTimer >= 0) {
            changeColor(1.0f, 1.0f - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1.0f - (dmgFlashTimer / Globals.DMG_FLASH_TIME), 1f);
        }

        if (chestState==OPEN) {
            openTimer+=delta;
            if (openTimer>maxOpenTime) {
                addLinkedObject();
                chestState = LOOTABLE;
            }
        } else if (chestState==LOOTABLE) {
            lootTimer+=delta;
            if (collectible.getBody() != null) {
                // Vertical speed is 12 − 19·lootTimer: 12 up at 0, zero near 0.63 s, −7 at 1.0 s,
                // giving a hop and fall.
                collectible.getBody().setLinearVelocity(0, 12.0f - (19.0f * lootTimer));
            }
        }



    }

    @Override
    public void updateRenderObject() {
        getRenderObject().transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
    }

    @Override
    public void onDamage(Fixture fixture, Vector2 normal, Vector2 enemyPos, float amount) {
        // Plays the "Take 001" animation once at speed 0.75.
        renderObject.animationCtrl.animate("Take 001", 1, 0.75f, null, 0f);
        game.playSFX(game.getAssets().sfxChest);
        chestState = OPEN;
        onDestroy();
    }

    @Override
    public String getParams() {
        return this.collectibleCategory+","+this.collectibleAmount;
    }

    private void addLinkedObject () {
        // If this chest's id is already in the level's collected list, a 10-coin reward replaces
        // the configured one and levelMaxCoins grows by 10; otherwise the configured category and
        // amount spawn. Either way the collectible takes the chest's id and starts 1 unit above it
        // as kinematic.
        if (game.progress.getCollectedItems(game.gameWorld.level).contains(id, false)) {
            collectible = new Collectible(game, Globals.COLLECTIBLE_COIN, 10,
                    getBody().getPosition().x, getBody().getPosition().y+1.0f, true);
            collectible.id = id;
            game.gameWorld.addEntity(collectible, collectible.id);
            game.progress.levelMaxCoins+=10;
        } else {
            collectible = new Collectible(game, collectibleCategory, collectibleAmount,
                    getBody().getPosition().x, getBody().getPosition().y+1.0f, true);
            collectible.id = id;
            game.gameWorld.addEntity(collectible, collectible.id);
        }
    }

}
