/*
 * Static, non-colliding square that a pendulum uses as its pivot. The constructor builds a Box2D
 * sensor body at the given point and sets itself as the body's user data. setOriginalPos writes
 * one start position into both this sensor and its parent entity.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class PendelSensor extends Entity
{
	

    protected float offsetX;
    protected float offsetY;
    protected int touches;
    protected int maxTouches = 5;
    private Entity parent;
    
    public Fixture sensorFixture;
    
    public PendelSensor(PlatformerGame game, Entity parent,float xPos, float yPos)
    {
        super(game,Globals.TYPE_SENSOR, 0.3f, 0.3f);
        health=3;
        
        this.parent=parent;
        
        yOffsetCentre = height;

        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;
        Body box = game.gameWorld.getWorld().createBody(def);
       
        PolygonShape poly = new PolygonShape();
        // setAsBox takes half-extents, so the box is twice the entity's width by twice its height.
        poly.setAsBox(width, height);
        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 0.0f;
        fd.friction = 0.0f;
        fd.restitution = 0.0f;
        // As a sensor the fixture only reports overlaps and never pushes a body.
        fd.isSensor = true;
        fd.filter.categoryBits = Globals.TYPE_SENSOR;
        // Box2D pairs two fixtures only when each one's mask covers the other's category. So this
        // fixture can only pair with player-category fixtures whose own mask includes the sensor
        // bit.
        fd.filter.maskBits= Globals.TYPE_PLAYER;
        sensorFixture = box.createFixture(fd);
        poly.dispose();

        box.setTransform(xPos, yPos, 0);
        
        box.setFixedRotation(true);
        setBody(box);
        
        // The body's user data points back here, so code that only has the body can reach this
        // entity.
        getBody().setUserData(this);
        
    }


    @Override
    public void update(float delta)
    {
        super.update(delta);

        
    }
    
    @Override
    public void setOriginalPos(Vector2 originalPos)
    {
    	System.out.println("Orig and sensor set , vec");
    	// The pivot and the entity hanging from it get the same reset point, because the position
    	// goes into this sensor and into the parent.
    	this.originalPos.set(originalPos.cpy());
    	
    	parent.originalPos.set(originalPos.cpy());
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    @Override
    public void setFacing(int face) {
        facing = face;
    }
}
