/*
 * Places a static box with a model that passes any damage it takes on to a linked entity as
 * onTrigger. The constructor builds a 2 by 2 box that collides with the whole collision group and
 * places the model with the shared world-to-screen offsets. update re-applies the body's position
 * and angle to the model on each frame. getParams writes the linked entity's id.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Trigger extends Entity {
    private static final float WIDTH = 1;
    private static final float HEIGHT = 1;

    private Entity linkedEntity;
    protected float offsetX;
    protected float offsetY;

    public Trigger(PlatformerGame game, String modelName, float xPos, float yPos, Entity linkedEntity) {
        super(game, Globals.TYPE_STATIC, WIDTH, HEIGHT);

        this.objectType = Globals.ID_TRIGGER;
        this.linkedEntity = linkedEntity;
        this.deathMaxTime = 0f;
        // Equal to the box's half height, so offsetY draws the model one unit below the body's
        // centre, at the bottom edge of the box.
        this.yOffsetCentre = 1;

        BodyDef bodyDef2 = new BodyDef();
        bodyDef2.type = BodyDef.BodyType.StaticBody;

        Body box = game.gameWorld.getWorld().createBody(bodyDef2);

        PolygonShape pBox = new PolygonShape();
        // Half extents of 1 make a 2 by 2 box.
        pBox.setAsBox(WIDTH, HEIGHT);

        FixtureDef fd = new FixtureDef();
        fd.shape = pBox;
        fd.density = 1.0f;
        fd.friction = 0.6f;
        fd.restitution = 0.35f;
        fd.filter.categoryBits =  (short) filterType;
        // Collides with the whole collision group, so it acts as solid ground as well as a switch.
        fd.filter.maskBits = Globals.TYPE_GROUP_ALL;

        box.createFixture(fd);
        pBox.dispose();

        box.setTransform(xPos, yPos, 0);
        this.setBody(box);
        this.getBody().setUserData(this);

        // Render object
        Matrix4 xForm = new Matrix4();
        offsetX = game.worldFactor* game.hWorldWidth;
        offsetY = game.worldFactor*game.hWorldHeight + game.worldFactor* this.yOffsetCentre;
        xForm.setToTranslation(this.getBody().getPosition().x * game.worldFactor, this.getBody().getPosition().y * game.worldFactor - game.worldFactor * game.worldHeight *0.5f, 0);

        this.renderObject = new RenderObject(game, modelName, modelName, xForm, true, false, 0, "");
        game.gameWorldScreen.getRenderObjects().add(this.renderObject);

        this.getBody().setTransform(xPos, yPos, 0);
        this.setOriginalPos(xPos, yPos);

        renderObject.modelInstance.transform.setToTranslation(this.getBody().getPosition().x *game.worldFactor - offsetX,
                this.getBody().getPosition().y *game.worldFactor - offsetY, 0);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        renderObject.modelInstance.transform.setToTranslation(this.getBody().getPosition().x *game.worldFactor - offsetX, this.getBody().getPosition().y *game.worldFactor - offsetY, 0);
        // Converts the body angle from radians to degrees: 360/(2π) ≈ 57.3, so an angle of π/2
        // becomes 90°.
        renderObject.modelInstance.transform.rotate(Vector3.Z, 360.0f/(2.0f* (float)Math.PI)*this.getBody().getAngle());
        renderObject.modelInstance.calculateTransforms();
    }

    @Override
    public String getParams() {
        // Only the linked entity's id is written, turned into a string.
        return linkedEntity.id + "";
    }

    @Override
    public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount) {
        // Any damage, whatever the fixture or amount, fires the linked entity; the trigger itself
        // loses no health.
        linkedEntity.onTrigger();
    }
}
