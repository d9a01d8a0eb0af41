/*
 * Builds a static platform that sends the player to a stored destination, paired with a
 * TeleporterSensor that it creates in its constructor. The constructor creates the Box2D body, the
 * model, a point light and a particle effect, all placed with the same world-to-screen offsets.
 * When the sensor calls startTeleport, update runs a two-phase fade: the overlay darkens over
 * outDuration, the player's body is moved to destX/destY, then the overlay clears over inDuration
 * and the teleport flags are reset. The light's intensity pulses on every update whether or not a
 * teleport is running.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Teleporter extends Entity {
    private static final float WIDTH = 0.1f;
    private static final float HEIGHT = 0.0f;

    private static float halfWidth = 1.9f;
    private static float halfHeight = 0.12f;
    private static final float SENSOR_OFFSET = 0.0f;
    private float alfa;
    private float inDuration;
    private float inTime;
    private float outDuration;
    private float outTime;

    private float lightTime = 0;
    private Color color = new Color(0.3f, 0.5f, 0.95f, 1);
    public boolean doTeleport = false;
    private float destX;
    private float destY;

    private float offsetX;
    private float offsetY;
    private TeleporterSensor sensor;
    private PointLight pl;

    public Teleporter(PlatformerGame game, float xPos, float yPos, float destX, float destY) {
        super(game, Globals.TYPE_STATIC, halfWidth, halfHeight);

        this.objectType = Globals.ID_TELEPORTER;
        this.destX = destX;
        this.destY = destY;

        BodyDef bodyDef2 = new BodyDef();
        bodyDef2.type = BodyDef.BodyType.StaticBody;

        Body box = game.gameWorld.getWorld().createBody(bodyDef2);

        PolygonShape pBox = new PolygonShape();
        float[] verts = new float[8];

        // The vertices form a trapezoid whose top edge is inset by 3*halfHeight at each end: with
        // halfWidth 1.9 and halfHeight 0.12, the bottom spans -1.9..1.9 at y=-0.12 and the top
        // spans -1.54..1.54 at y=0.12.
        verts[0] = -halfWidth + 3 * halfHeight;
        verts[1] = halfHeight - SENSOR_OFFSET;
        verts[2] = -halfWidth;
        verts[3] = -halfHeight - SENSOR_OFFSET;
        verts[4] = halfWidth;
        verts[5] = -halfHeight - SENSOR_OFFSET;
        verts[6] = halfWidth - 3 * halfHeight;
        verts[7] = halfHeight - SENSOR_OFFSET;

        pBox.set(verts);

        FixtureDef fd2 = new FixtureDef();
        fd2.shape = pBox;
        fd2.density = 1.0f;
        fd2.friction = 0.3f;
        fd2.filter.categoryBits = Globals.TYPE_STATIC;
        fd2.filter.maskBits = 95;

        box.createFixture(fd2);

        // The fixture holds its own copy of the shape, so the native PolygonShape can be freed
        // once the fixture exists.
        pBox.dispose();

        box.setFixedRotation(true);
        this.setBody(box);
        this.getBody().setUserData(this);
        this.getBody().setTransform(xPos, yPos, 0);
        this.setOriginalPos(xPos, yPos);

        // Render object
        Matrix4 xForm = new Matrix4();
        // These offsets map scaled world coordinates into the render space; offsetY also subtracts
        // yOffsetCentre. The model, the light and the particle effect are all placed with them,
        // and updateRenderObject reuses them.
        offsetX = game.worldFactor* game.hWorldWidth;
        offsetY = game.worldFactor*game.hWorldHeight + game.worldFactor* this.yOffsetCentre;
        xForm.setToTranslation(this.getBody().getPosition().x * game.worldFactor, this.getBody().getPosition().y * game.worldFactor - game.worldFactor * game.worldHeight *0.5f , 0);

        this.renderObject = new RenderObject(game, "tele", "tele", xForm, true, false, 0, "");
        game.gameWorldScreen.getRenderObjects().add(this.renderObject) ;
        // Replaces the transform the model was built with by the offset placement that
        // updateRenderObject also uses.
        this.getRenderObject().transform.setToTranslation(this.getBody().getPosition().x * game.worldFactor  - offsetX + SENSOR_OFFSET *game.worldFactor, this.getBody().getPosition().y * game.worldFactor - offsetY, 0);

        // The sensor gets the same position, and its own constructor raises its body above this
        // platform.
        sensor = new TeleporterSensor(game, this, xPos, yPos);

        // Create a point light and set its position
        pl = new PointLight();
        // The light sits 2.75 world units above the platform; its intensity of 50000 is
        // overwritten on the first update.
        pl.set(color, this.getBody().getPosition().x * game.worldFactor - offsetX, this.getBody().getPosition().y * game.worldFactor - offsetY + 2.75f * game.worldFactor, 0f, 50000);
        game.gameWorldScreen.addLight(pl);

        game.gameWorldScreen.showParticleEffect(this.getBody().getPosition().x * game.worldFactor - offsetX + SENSOR_OFFSET * game.worldFactor, this.getBody().getPosition().y * game.worldFactor - offsetY, 0, "teleporter.ef");
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Intensity is 50000*(1.5+sin t), so it swings between 25000 and 125000; with t advancing
        // 5 per second, one pulse takes about 2π/5 ≈ 1.26 s.
        lightTime += 5f*delta;
        pl.setIntensity((float)(50000f* (1.5f + Math.sin(lightTime))));

        if(doTeleport) {
            // Fade-out phase: alfa rises from 0 toward 1, for example to 0.5 once 0.15 s of the
            // 0.3 s has passed.
            if(outTime>0) {
                outTime-=delta;
                alfa = (outDuration-outTime)/ outDuration;
                game.gameWorldScreen.getUiStage().fadeOverlay.setColor(1,1,1,alfa);

                // Checked inside the countdown branch so the player is moved exactly once, on the
                // frame outTime first reaches zero.
                if(outTime<=0) {
                    System.out.println("Teleporting");
                    game.gameWorld.player.getBody().setTransform(destX, destY, 0);
                }
            } else {
                if(inTime>0) {
                    inTime-=delta;
                    // Fade-in phase: alfa falls from 1 toward 0; with 0.1 s of 0.4 s left it is
                    // 1-0.3/0.4 = 0.25.
                    alfa = 1-(inDuration-inTime)/ inDuration;
                    game.gameWorldScreen.getUiStage().fadeOverlay.setColor(1,1,1,alfa);
                } else {
                    // Both timers are used up, so clear the flags and hide the overlay; later
                    // updates skip the whole block until the next startTeleport.
                    doTeleport = false;
                    game.gameWorld.player.setTeleporting(false);
                    game.gameWorldScreen.getUiStage().fadeOverlay.setVisible(false);
                }
            }
        }
    }

    @Override
    public void updateRenderObject() {
        this.getRenderObject().transform.setToTranslation(this.getBody().getPosition().x * game.worldFactor - offsetX + SENSOR_OFFSET *game.worldFactor, this.getBody().getPosition().y * game.worldFactor - offsetY, 0);
    }

    @Override
    public String getParams() {
        // Writes the destination as "x,y", the same pair that updateParams replaces.
        return destX + "," + destY;
    }

    /**
     * Resets both timers on every call and marks the player as teleporting, which stops the sensor
     * from starting another teleport until update clears it.
     */
    public void startTeleport() {
        // Activate teleport
        game.playSFX(game.getAssets().sfxTeleport);
        doTeleport = true;
        game.gameWorld.player.setTeleporting(true);
        game.gameWorldScreen.getUiStage().fadeOverlay.setVisible(true);
        outTime = 0.3f;
        outDuration = 0.3f;
        inTime = 0.4f;
        inDuration = 0.4f;
    }

    public void updateParams(float x, float y) {
        destX = x;
        destY = y;
    }
}
