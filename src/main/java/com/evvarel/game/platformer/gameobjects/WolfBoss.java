/*
 * Builds and drives a boss enemy. The constructor creates a fixed-rotation Box2D body with a main
 * and a front fixture, spawns a BossSensor to its left and a Fence to its right, loads its
 * animated model and attaches a WolfBossAI. Each frame, update lets the base class run, ticks the
 * AI until the boss is dead, then moves the model to match the body. onDamage applies knockback
 * and damage, and once health reaches zero, onDestroy plays the death animation and sound,
 * triggers the fence and switches back to the chapter music.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.ai.GolemAI;
import com.evvarel.game.platformer.ai.WolfBossAI;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class WolfBoss extends Entity {
	
	
	/**
	 * Only the definition is built in the constructor; no fixture is created from it there.
	 */
	private FixtureDef attackFixtureDef;
	private BossSensor sensor;
	private Fence fence;

	public Fixture physicsFixture;
	public Fixture frontFixture;

    private float offsetX;
    private float offsetY;

	public WolfBoss(final PlatformerGame game, String modelname, float x, float y, int hp) {
		super(game, Globals.TYPE_ENEMY, 0.8f, 1.1f);

		objectType=Globals.ID_BOSS_WOLF;
		health=hp;
		deathMaxTime=6;
		yOffsetCentre=0f;
		


		// Create our body definition
		BodyDef bodyDef =new BodyDef();  
		bodyDef.type=BodyDef.BodyType.DynamicBody;
		// Create the body
		Body wolfBody = game.gameWorld.getWorld().createBody(bodyDef);

		// Create a polygon shape
		PolygonShape bodyBox =new PolygonShape();
		// setAsBox takes half-extents, so the main box is 2*width by 2*height, centred on the body
		// origin.
		bodyBox.setAsBox(width,height, new Vector2(-0.0f,0),0);


		FixtureDef bodyFixtureDef = new FixtureDef();
		bodyFixtureDef.shape=bodyBox;
		bodyFixtureDef.density=2.0f;
		bodyFixtureDef.friction=0.7f;
        bodyFixtureDef.filter.categoryBits=Globals.TYPE_ENEMY;
        bodyFixtureDef.filter.maskBits=Globals.TYPE_GROUP_ALL;

		// Create our fixture and attach it to the body
		physicsFixture=wolfBody.createFixture(bodyFixtureDef);

		// Remember to dispose of any shapes after you're done with them!
		// BodyDef and FixtureDef don't need disposing, but shapes do.
		bodyBox.dispose();


		// Create a polygon shape
		PolygonShape frontBox =new PolygonShape();
		// Half-width 1.0 centred 2.1 left of the origin, so the front box spans x from -3.1 to
		// -1.1 in body space, at full body height.
		frontBox.setAsBox(1.0f,height, new Vector2(-2.1f,0),0);


		FixtureDef frontFixtureDef = new FixtureDef();
		frontFixtureDef.shape=frontBox;
		frontFixtureDef.density=2.0f;
		frontFixtureDef.friction=0.7f;
        frontFixtureDef.filter.categoryBits= Globals.TYPE_ENEMY;
        frontFixtureDef.filter.maskBits=Globals.TYPE_GROUP_ALL;

		// Create our fixture and attach it to the body
		frontFixture=wolfBody.createFixture(frontFixtureDef);
		frontBox.dispose();


		// Attack shape
		PolygonShape attackBox = new PolygonShape();
		// Half-extents 1.0 by 1.25 centred 3 left of the origin, covering x from -4 to -2 and y
		// from -1.25 to 1.25 in body space.
		attackBox.setAsBox(1.0f, 1.25f,new Vector2(-3f,0), 0);

		attackFixtureDef = new FixtureDef();
		attackFixtureDef.shape = attackBox;
		attackFixtureDef.density = 2.00f;
		attackFixtureDef.friction = bodyFixtureDef.friction;
		attackFixtureDef.filter.categoryBits = Globals.TYPE_ENEMY;
		attackFixtureDef.filter.maskBits = Globals.TYPE_GROUP_ALL;

		attackBox.dispose();

		// The sensor sits sensW units left of the spawn point: with x = 100 it lands at 87.5, or
		// at 91.5 when the UI ratio is below 1.5.
		float sensW = 12.5f;

        // Narrower screens get the boss sensor closer to the boss
        if (game.gameWorldScreen.getUiStage().actualRatio < 1.5f) sensW = 8.5f;
        sensor = new BossSensor(game, this, x - sensW, y);
		game.gameWorld.enteties.add(sensor);

        // The fence sits 14 units right of the spawn and 0.25 below it; onDestroy calls its
        // onTrigger.
        fence = new Fence(game, "fence_4", Fence.DOWN, x + 14f, y - 0.25f);
        fence.objectType = Globals.ID_IGNORE;
        game.gameWorld.enteties.add(fence);

		wolfBody.setFixedRotation(true);
		setBody(wolfBody);
		getBody().setUserData(this);
		Matrix4 xForm = new Matrix4();

        // These offsets turn body coordinates into model coordinates in update: position times
        // worldFactor, minus half the scaled world size, minus the scaled yOffsetCentre, which is
        // 0 here.
        offsetX = game.worldFactor * game.hWorldWidth;
		offsetY = game.worldFactor * game.hWorldHeight + game.worldFactor * yOffsetCentre;
		// The body is still at its default origin because setTransform runs later, so this first
		// transform only lasts until the first update rebuilds it.
		xForm.setToTranslation(getBody().getPosition().x*game.worldFactor,
				getBody().getPosition().y * game.worldFactor-game.worldFactor*(game.worldHeight*0.5f),0);
		renderObject=new RenderObject(game,modelname,modelname,xForm,true,true,0,"");

		// Loop count -1 repeats the clip indefinitely, blending in over 0.3 seconds.
		renderObject.animationCtrl.animate("Take 001", -1,null,0.3f);

		game.gameWorldScreen.getRenderObjects().add(renderObject);

		// The body moves to the spawn point only after the fixtures and the model exist;
		// setOriginalPos records the same point.
		getBody().setTransform(x  ,y, 0);
		setOriginalPos(x, y);

        addAI(new WolfBossAI(game, this, 6f, 0f, 3f)); //activate bossbrain.

	}
	
	

	public AnimationController getAnimationCtrl () { return renderObject.animationCtrl; }
	public AnimationController.AnimationListener getAnimationListener () { return renderObject.animListener; }


	public void update(float delta) {

		super.update(delta);

		// While the boss is alive, the AI is ticked; after death it is told setAsDead on every
		// frame instead.
		if (ai!=null && getState() != Globals.STATE_DEAD) ai.update(delta);
		if (ai!=null&&getState() == Globals.STATE_DEAD) ai.setAsDead();

        // setToTranslation resets the whole matrix, so the facing rotation below is reapplied each
        // frame rather than accumulating.
        renderObject.modelInstance.transform.setToTranslation(getBody().getPosition().x * game.worldFactor - offsetX,
                getBody().getPosition().y * game.worldFactor - offsetY, 0);

        // Facing right turns the model +90 degrees about Y, facing left -90; any other facing
        // value leaves it unrotated.
        if (facing == Globals.FACING_RIGHT) renderObject.modelInstance.transform.rotate(Vector3.Y, 90f);
        else if (facing == Globals.FACING_LEFT) renderObject.modelInstance.transform.rotate(Vector3.Y, -90f);

}


	public void onDestroy() {
		super.onDestroy();
        ai.onDestroy();
		// Plays once at double speed with a 0.1 second blend.
		getAnimationCtrl().animate("death", 1, 2f, null, 0.1f);
        game.playSFX(game.getAssets().sfxWolfDie);

        fence.onTrigger();

        // Chapters are counted from 1 in progress, so chapter 1 picks music index 0.
        game.playMusic(game.getAssets().MUSIC_CHAPTERS[game.progress.chapter-1]);
    }
	
    public void onDamage (Fixture fixture, Vector2 normal, Vector2 point, float damage) {
        // Hits are ignored while the immunity timer is zero or above, or while the boss is not
        // active.
        if (immuneTimer < 0 && getState() == Globals.STATE_ACTIVE) {
            System.out.println("mass="+getBody().getMass());
            // Vector2.scl scales in place, so the caller's normal changes too: with mass 10 and
            // normal (1,0) it becomes (-50,0), a push against the normal.
            getBody().applyLinearImpulse(normal.scl(-getBody().getMass() * 5f), point, true);
            // Knockback and immunity apply to hits on either fixture, but only hits on
            // physicsFixture lower health.
            immuneTimer = immuneMaxTime;
            if (fixture == physicsFixture) {
                // The subtraction is done in float and then truncated: health 10 with damage 2.5
                // gives 7.
                health = (int) (health - damage);
                // The damage clip never interrupts an attack or cast clip.
                if (!getAnimationCtrl().current.animation.id.equalsIgnoreCase("attack") &&
                        !getAnimationCtrl().current.animation.id.equalsIgnoreCase("cast")) {
                    getAnimationCtrl().animate("damage", 1, 2f, getAnimationListener(), 0.1f);
                }
                game.playSFX(game.getAssets().sfxHit1);
                doDmgFlash();
            }
            // This check runs for hits on any fixture, even though only the main fixture lowers
            // health.
            if (health <= 0) {
                onDestroy();
            }
        }
    }

    public void setActive() { ai.setState(0); }
	
	public float getOffsetX() { return offsetX; }
	public float getOffsetY() { return offsetY; }

    /**
     * The parameter is typed GolemAI, so the WolfBossAI from the constructor is stored through
     * that type.
     */
    public void addAI (GolemAI ai) { this.ai = ai; }
}
