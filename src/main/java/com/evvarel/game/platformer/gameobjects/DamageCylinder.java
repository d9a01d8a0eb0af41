/*
 * A rolling hazard, a trap or boulder model, built as a dynamic circle that collides with all
 * groups and takes damage like an enemy. Its radius depends on the model name, and its model
 * follows the body's position and rotation on every update. Each hit pushes it back, makes it
 * immune for a while and flashes it. When health drops to zero it is destroyed and leaves a dust
 * particle effect at its render position.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

public class DamageCylinder extends Entity {

    protected float offsetX;
    protected float offsetY;
    private static final float WIDTH = 0.8f;
    private static final float HEIGHT = 0.8f;

    public DamageCylinder (PlatformerGame game, String modelName, float xPos, float yPos, int life) {
        super(game, Globals.TYPE_ENEMY, WIDTH, HEIGHT);
        this.health = life;
        this.deathMaxTime = 0f;
        objectType = Globals.ID_DAMAGE_CIRCLE;
        // Overrides the WIDTH and HEIGHT passed to the super constructor before the circle radius
        // is read from width.
        initDimensions(modelName);
        // Zero because the circle's centre is the body origin, so offsetY gets no vertical shift
        // from it.
        this.yOffsetCentre = 0f;

        //Box physics body definition
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        Body box = game.gameWorld.getWorld().createBody(def);

        //shape
        CircleShape circle = new CircleShape();
        circle.setRadius(width);

        //Fixtures which defines physics characteristics of the shape
        FixtureDef fd = new FixtureDef();
        fd.shape = circle;
        fd.density = 1;
        fd.friction = 0.5f;
        fd.restitution = 0.5f;
        fd.filter.categoryBits = (short) this.filterType;
        fd.filter.maskBits = Globals.TYPE_GROUP_ALL;

        //Creates a fixture using the shape and the fixture definition
        box.createFixture(fd);

        //we dispose the shape and dont need it anymore
        circle.dispose();

        //Setting the user data of the body to be the entity
        setBody(box);
        getBody().setUserData(this);

        //Render stuff
        Matrix4 xForm = new Matrix4();
        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre);
        xForm.setToTranslation(getBody().getPosition().x * game.worldFactor, (getBody().getPosition().y * game.worldFactor) - (game.worldFactor * game.worldHeight * 0.5f), 0);

        this.renderObject = new RenderObject(game, modelName, modelName, xForm, true, false, 0, "");

        game.gameWorldScreen.getRenderObjects().add(renderObject);

        //Render setup
        //Set the object in the scene using precomputed coordinates
        getBody().setTransform(xPos, yPos, 0);
        setOriginalPos(xPos,yPos);
        // Damping slows spinning over time so a rolling body comes to rest.
        getBody().setAngularDamping(1.5f);
        renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
    }

    private void initDimensions(String modelName) {
        // Matching is by substring: names containing "trap_b" get radius 0.85, "boulder" 1.0, and
        // anything else 0.8.
        if (modelName.contains("trap_b")) {
            this.width = 0.85f;
            this.height = 0.85f;
        } else if (modelName.contains("boulder")) {
            this.width = 1.0f;
            this.height = 1.0f;
        } else {
            this.width = 0.80f;
            this.height = 0.80f;
        }
        this.yOffsetCentre = 0f;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        renderObject.modelInstance.transform.setToTranslation((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
        // The body angle is in radians while rotate takes degrees, hence the conversion; the
        // translation is reset first so the rotation does not accumulate.
        renderObject.modelInstance.transform.rotate(Vector3.Z, MathUtils.radiansToDegrees * getBody().getAngle());
        renderObject.modelInstance.calculateTransforms();
    }

    @Override
    public void onDamage(Fixture fixture, Vector2 normal, Vector2 enemyPos, float amount) {
        // Hits are ignored while immuneTimer is still non-negative or the entity is not active.
        if (immuneTimer < 0 && getState()==Globals.STATE_ACTIVE) {
                System.out.println("mass="+getBody().getMass());
                // Vector2.scl changes normal in place; the impulse is normal × (−mass × 5), e.g.
                // mass 2 and normal (1, 0) gives (−10, 0), applied at the attacker's position.
                getBody().applyLinearImpulse(normal.scl(- getBody().getMass() * 5f), enemyPos, true);

                health -= amount;
                immuneTimer = immuneMaxTime;
                game.playSFX(game.getAssets().sfxHit1);
                doDmgFlash();
                // Destroyed at zero or below, e.g. health 3 and a hit of 3 ends it.
                if (health<=0) {
                    onDestroy();
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same world-to-render mapping as update, so the dust appears where the model is.
        game.gameWorldScreen.showParticleEffect((getBody().getPosition().x * game.worldFactor) - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0f, "dust.ef");
    }


}
