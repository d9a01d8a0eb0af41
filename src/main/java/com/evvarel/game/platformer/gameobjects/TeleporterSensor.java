/*
 * Places a static sensor box above a Teleporter and starts that teleporter's transfer when the
 * player touches it. Its fixture collides only with the player category, and onTouch does nothing
 * while the player or the parent teleporter is already teleporting, so one touch gives one
 * teleport.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class TeleporterSensor extends Entity {
    private Teleporter parent;
    protected float offsetX;
    protected float offsetY;
    public Fixture sensorFixture;

    public TeleporterSensor(PlatformerGame game, Teleporter parent, float xPos, float yPos) {
        super(game, Globals.TYPE_SENSOR, 0.1f, 0.5f);

        this.parent = parent;
        this.health = 3;
        this.deathMaxTime = 0;
        // With half-height 0.5, the body is raised by 0.5, so the box spans yPos to yPos+1 and
        // rests on the teleporter's position instead of being centred on it.
        this.yOffsetCentre = this.height;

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
        fd2.filter.categoryBits =  (short) filterType;
        // Masked to the player category only, so other bodies never report contact with this
        // sensor.
        fd2.filter.maskBits = Globals.TYPE_PLAYER;

        sensorFixture = box.createFixture(fd2);

        pBox2.dispose();

        box.setTransform(xPos, this.yOffsetCentre + yPos, 0);
        box.setFixedRotation(true);
        setBody(box);
        getBody().setUserData(this);
    }

    @Override
    public void onTouch() {
        // Start a teleport only if none is already running
        if(!game.gameWorld.player.isTeleporting() && !parent.doTeleport)
            parent.startTeleport();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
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
