/*
 * Static rectangular ground block. The constructor builds a fixed Box2D box at (x, y), picks a
 * themed model by the half-width, scales and places the model in render coordinates, and registers
 * it for drawing. The body never moves, so update does nothing and updateRenderObject only
 * re-applies the translation from the body position. Subclasses only choose the theme, the size
 * and the object ID.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Platform extends Entity
{
    
    /**
     * These offsets shift physics coordinates into render coordinates: render x = worldFactor·(x −
     * hWorldWidth), and the same form applies in y.
     */
    private float offsetX;
    private float offsetY;
    private String theme;
    public Fixture playerPhysicsFixture ;

    public Platform(PlatformerGame game, String theme, float halfWidth, float halfHeight, float x, float y)
    {
        // The sizes are half-extents, so a half-width of 4 makes a box 8 units wide.
        super(game, Globals.TYPE_STATIC, halfWidth, halfHeight); // HALF AS IT IS FROM CENTRE

        this.theme = theme;

        yOffsetCentre = 0;
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.StaticBody;
        Body box = game.gameWorld.getWorld().createBody(def);
        PolygonShape poly = new PolygonShape();
        poly.setAsBox(halfWidth, halfHeight);
        FixtureDef fd = new FixtureDef();
        fd.shape = poly;
        fd.density = 1f;
        fd.friction = 0.3f;
        fd.filter.categoryBits = (short) filterType;
        fd.filter.maskBits =  95;
        box.createFixture(fd);
        poly.dispose();

        box.setBullet(false);

        box.setTransform(x, y, 0);
        setOriginalPos(x, y);
        box.setFixedRotation(true);

        setBody(box);

        getBody().setUserData(this);
        
        // This is the one fixture created above, kept for code that needs to recognise it.
        playerPhysicsFixture = body.getFixtureList().get(0);
        
        Matrix4 xForm = new Matrix4();

        offsetX = game.worldFactor * game.hWorldWidth;
        offsetY = game.worldFactor * game.hWorldHeight + (game.worldFactor * yOffsetCentre);

        xForm.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
        Model model=null;
        // The model is picked by half-width with the theme inserted: 2 gives plat1, 4 gives plat2
        // and 8 gives plat4. For example, "grass" with 4 loads data/plat2_grass145.g3db. Any other
        // half-width matches no branch and leaves model null. assetManager.get does not load
        // anything, so the asset must already be loaded.
        if(halfWidth==2f)
        	model = game.getAssets().assetManager.get("data/plat1_" + theme + "145.g3db",Model.class);
        else
        	if(halfWidth==4f)
        		model = game.getAssets().assetManager.get("data/plat2_" + theme + "145.g3db",Model.class);
        	else
        		if(halfWidth==8f)
        			model = game.getAssets().assetManager.get("data/plat4_" + theme + "145.g3db",Model.class);
       
        renderObject = new RenderObject(game, model, xForm, false, false, 0, "");
        renderObject.modelInstance.materials.get(0).remove(ColorAttribute.Specular);
        
        // Every node gets the same uniform scale of 4·worldFactor.
        for(int j=0; j<renderObject.modelInstance.nodes.size; j++)
            renderObject.modelInstance.nodes.get(j).scale.set(4 * game.worldFactor, 4 * game.worldFactor, 4 * game.worldFactor);
        
        // Node transforms are recomputed after scaling so the scale takes effect. The radius is
        // recalculated only after that.
        renderObject.modelInstance.calculateTransforms();
        renderObject.reCalculateRadius();
        
        game.gameWorldScreen.getRenderObjects().add(renderObject);
    }


    @Override
    public void update(float delta)
    {
    }
    
    @Override
    public void updateRenderObject()
    {
        // Only the translation is set, since the body has fixed rotation and never turns.
        getRenderObject().modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX, (getBody().getPosition().y * game.worldFactor) - offsetY, 0);
    }
    
    public AnimationController getAnimationCtrl()
    {
        return renderObject.animationCtrl;
    }

    public AnimationController.AnimationListener getAnimationListener()
    {
        return renderObject.animListener;
    }

    public float getOffsetX()
    {
        return offsetX;
    }

    public float getOffsetY()
    {
        return offsetY;
    }

    @Override
    public void setFacing(int face)
    {
        facing = face;
    }
}
