/*
 * Spawns hazards or enemies at a fixed point while the player is near. The constructor creates an
 * invisible static sensor that collides only with the player. update counts time only while
 * game.playerON is set and the player is within 16 horizontal units; when the count reaches
 * trapTime, spawnTrap builds an entity chosen from the model name and hands it to the game world,
 * and the count restarts from zero.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.NPCAI;
import com.evvarel.game.platformer.ai.PatrolAI;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class TrapSpawner extends Entity {
    private String modelName;
    private float trapTimer;
    private float trapTime;
    private float xPos;
    private float yPos;
    private int hp;
    protected float offsetX;
    protected float offsetY;
    public Fixture sensorFixture;

    public TrapSpawner(PlatformerGame game, String modelName, float time, int hp, float xPos, float yPos) {
        super(game, Globals.TYPE_SENSOR, 0.5f, 0.5f);

        this.objectType = Globals.ID_TRAP_SPAWNER;
        this.modelName = modelName;
        // The timer starts at the full interval, so the first spawn happens on the first update
        // that meets the distance check.
        this.trapTimer = time;
        this.trapTime = time;
        this.xPos = xPos;
        this.yPos = yPos;
        this.hp = hp;

        BodyDef bodyDef2 = new BodyDef();
        bodyDef2.type = BodyDef.BodyType.StaticBody;

        Body box = game.gameWorld.getWorld().createBody(bodyDef2);

        PolygonShape pBox2 = new PolygonShape();
        pBox2.setAsBox(width, height);

        FixtureDef fd2 = new FixtureDef();
        fd2.shape = pBox2;
        fd2.density = 0.0f;
        fd2.friction = 0.0f;
        fd2.restitution = 0;
        fd2.isSensor = true;
        fd2.filter.categoryBits = Globals.TYPE_SENSOR;
        fd2.filter.maskBits = Globals.TYPE_PLAYER;

        sensorFixture = box.createFixture(fd2);

        pBox2.dispose();

        box.setTransform(xPos, yPos, 0);
        this.setOriginalPos(xPos, yPos);
        box.setFixedRotation(true);
        setBody(box);
        getBody().setUserData(this);
    }

    @Override
    public String getParams() {
        // Writes the settings as "modelName,time,hp", the same values the constructor takes.
        return this.modelName + "," + this.trapTime + "," + this.hp;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // For example, with trapTime 2 and the player 10 units away, a spawn happens every 2 s;
        // past 16 units the timer pauses but keeps its value.
        if(game.playerON && Math.abs(this.getBody().getPosition().x - game.gameWorld.player.getBody().getPosition().x) < 16) {
            trapTimer += delta;
            if(trapTimer>=trapTime) {
                spawnTrap();
                // Reset to zero rather than reduced by trapTime, so any time past the interval is
                // dropped.
                trapTimer = 0;
            }
        }
    }

    private void spawnTrap() {
        Entity e;
        // The checks run in order, so a name containing both "barrel" and "boulder" gives a
        // DynamicCylinder; names matching none of them give an Enemy.
        if(this.modelName.contains("barrel")) {
            e = new DynamicCylinder(game, this.modelName, xPos, yPos, hp);
        } else if(this.modelName.contains("trap_b")) {
            e = new DamageCylinder(game, this.modelName, xPos, yPos, hp);
        } else if(this.modelName.contains("boulder")) {
            e = new DamageCylinder(game, this.modelName, xPos, yPos, hp);
        } else {
            // Enemies spawn one unit below the spawner and get a PatrolAI only when this spawner
            // itself has an AI.
            e = new Enemy(game, this.modelName, xPos, yPos -1, hp);
            if(this.getAI() != null) {
                NPCAI ai = new PatrolAI(game, e, 3, 0, 16, 0);
                e.addAI(ai);
            }
        }

        game.gameWorld.addEntity(e);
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
}
