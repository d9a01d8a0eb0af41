package com.evvarel.game.platformer.screens;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Image that can draw a particle glow behind itself. menuAtlas must be loaded first, because the
 * effect takes its images from it.
 */
public class GlowButton extends Image {

	private boolean drawEffect;
	private ParticleEffect effect = new ParticleEffect();
	private float scale;

	public GlowButton(PlatformerGame game, TextureRegion region) {
		super(region);
		
		effect.load(Gdx.files.internal("data/button_glow.p2e"), game.getAssets().menuAtlas);
		scale = effect.getEmitters().first().getXScale().getHighMax();
	}
	
	
	public void showEffect(){
		// Centred on the button's position at call time. Moving the button later does not move the
		// glow.
		effect.setPosition(getX()+getWidth()*0.5f, getY()+getHeight()*0.5f);
		
		//effect is scaled relative to a button width of 134
		
		float w = getWidth();
		
		float factor = w/134;
		
		// setHigh sets both high bounds from the loaded max. A 268-wide button gives factor 2,
		// doubling the scale and giving velocity 10, however often it is called.
		effect.getEmitters().first().getXScale().setHigh(scale* factor);
		
		float size = effect.getEmitters().first().getXScale().getHighMax();
		
		System.out.println("SIZE="+size+" W="+w+" ,factor="+factor);
		
		effect.getEmitters().first().getSpawnHeight().setHigh( w *1 - size*0.55f);
		effect.getEmitters().first().getSpawnWidth().setHigh( w*1 - size*0.55f);
		
		effect.getEmitters().first().getVelocity().setHigh(5*factor);
		effect.start();
		drawEffect = true;
	}
	
	public void hideEffect(){
		drawEffect = false;
	}
	
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(drawEffect) { 
			// Drawn before the image, so the glow sits underneath it. It only advances while
			// shown.
			effect.draw(batch, Gdx.graphics.getDeltaTime());
		}
		super.draw(batch, parentAlpha);
	}
}
