/*
 * Swinging hazard made of a dynamic ball hung 2.75 units from a static PendelSensor pivot by a
 * revolute joint. The constructor registers the pivot first, then builds the ball, joins the two
 * bodies and adds a "pendel_1" render object. update keeps the swing going with one push per
 * period, then copies the body's position and angle onto the model. onDamage knocks the ball back
 * against the hit normal. onDestroy shows a particle effect where the ball was.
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
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

public class Pendulum1 extends Entity
{
    private static final float HEIGHT = .85f;
    private static final float WIDTH = .85f;
    /**
     * Arms the push in update. It starts false, and the first update, at angle 0, which is at most
     * 80°, arms it.
     */
    private boolean setVel;
    private PendelSensor anchor;

    protected float offsetX;
    protected float offsetY;
    
    public Pendulum1(PlatformerGame game,float xPos, float yPos)
    {
        super(game,Globals.TYPE_ENEMY, WIDTH, HEIGHT);

        deathMaxTime = 0f;
        objectType = Globals.ID_PENDULUM_1;

        yOffsetCentre = 0f;

        
        // The anchor must exist before the joint below, which takes its body as bodyA.
        anchor = new PendelSensor(game,this,xPos, yPos);

        anchor.getBody().setTransform(xPos, yPos, 0);
        game.gameWorld.addEntity(anchor);
        
        
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        Body box = game.gameWorld.getWorld().createBody(def);
       

        CircleShape circle = new CircleShape();
        circle.setRadius(WIDTH);

        FixtureDef fd = new FixtureDef();
        fd.shape = circle;
        fd.density = 5f;
        fd.friction = 0.5f;
        fd.restitution = 0.5f;
        fd.filter.categoryBits = (short) filterType;

       
        fd.filter.maskBits = Globals.TYPE_GROUP_ALL;

        box.createFixture(fd);
        circle.dispose();
        


        setBody(box);
        getBody().setUserData(this);
        
        RevoluteJointDef jointDef = new RevoluteJointDef();
        jointDef.bodyA = anchor.getBody();
        jointDef.bodyB = getBody();
        jointDef.collideConnected = false;
        
        // The joint pins the ball's local point (2.75, 0) to the anchor's centre. At ball angle θ
        // the pivot lies at ball + 2.75·(cos θ, sin θ). So θ = 0 puts the ball level with the
        // pivot on its left, and θ = 90° puts it straight below.
        jointDef.localAnchorA.set(0f, 0f);
        float ropeLength = 2.75f;
        jointDef.localAnchorB.set(ropeLength, 0);
        game.gameWorld.getWorld().createJoint(jointDef);
        
        
        

        Matrix4 xForm = new Matrix4();

        // A body at x = hWorldWidth lands at render x 0, since render x = worldFactor·(x −
        // hWorldWidth).
        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre);

        xForm.setToTranslation(getBody().getPosition().x * game.worldFactor, (getBody().getPosition().y * game.worldFactor) - game.worldFactor * game.worldHeight * 0.5f, 0);
        renderObject = new RenderObject(game, "pendel_1", "pendel_1", xForm, true, false, 0, "");

        
        game.gameWorldScreen.getRenderObjects().add(renderObject);

        // The ball is placed on the pivot at angle 0. Its 2.75 distance comes from the joint
        // constraint, not from this call.
        getBody().setTransform(xPos, yPos, 0);
        setOriginalPos(xPos, yPos);
        // Angular damping bleeds energy from every swing, and the push in update makes up for it.
        getBody().setAngularDamping(1.5f);
        
        
        renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor-offsetX, getBody().getPosition().y * game.worldFactor-offsetY, 0);
        

    }


    @Override
    public void update(float delta)
    {
        super.update(delta);
        
        // push once per swing when the pendulum passes the horizontal
        if(getBody().getAngle()*MathUtils.radiansToDegrees>=90 && setVel)
        {
        	// This runs when the angle reaches 90°, the bottom, while armed. Setting rather than
        	// adding velocity (12, 0) gives the same speed on each such pass. Rearming waits until
        	// the angle falls to 80° or below, so the leftward pass through 90° does not push. The
        	// Box2D angle is not wrapped, so this assumes the ball never loops over the pivot.
        	getBody().setLinearVelocity(12, 0);
        	setVel=false;
        }
        else if(!setVel && getBody().getAngle()*MathUtils.radiansToDegrees<=80)
        	setVel=true;
        
        renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor-offsetX, getBody().getPosition().y * game.worldFactor-offsetY, 0);
        // Subtracting 90° leaves the model unrotated while the ball hangs straight down.
        renderObject.modelInstance.transform.rotate(Vector3.Z, getBody().getAngle()*MathUtils.radiansToDegrees-90);
        renderObject.modelInstance.calculateTransforms();
    }


    @Override
    public void onDamage(Fixture fixture, Vector2 normal, Vector2 point, float amount)
    {
        if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE)
        {
            System.out.println("mass=" + getBody().getMass());
            
            // scl changes the caller's normal in place. The ball has density 5 over π·0.85², so
            // its mass is about 11.35. A unit normal (1, 0) then gives an impulse of about (−56.7,
            // 0), which is a velocity change of 5 against the normal for any mass.
            getBody().applyLinearImpulse(normal.scl(-getBody().getMass() * 5f), point, true);
            // Later hits are ignored until immuneTimer drops below zero again.
            immuneTimer = immuneMaxTime;
            game.playSFX(game.getAssets().sfxHit1);
            doDmgFlash();
        }
    }
    
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The effect is placed in render coordinates, with the same offsets used for the model.
        game.gameWorldScreen.showParticleEffect(getBody().getPosition().x * game.worldFactor-offsetX, getBody().getPosition().y  * game.worldFactor-offsetY, 0, "005_spell_dmg.ef");
    }
}
