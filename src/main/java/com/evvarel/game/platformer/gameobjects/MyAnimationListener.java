/*
 * When a clip ends, starts onEndAnimation on the stored controller, looping forever at normal
 * speed with a 0.3 s blend. onLoop does nothing, so onLoopAnimation is only stored and returned
 * through its getter and setter.
 */
package com.evvarel.game.platformer.gameobjects;

import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class MyAnimationListener implements AnimationController.AnimationListener {
	private String onEndAnimation;
	private AnimationController animationCtrl;
	private String onLoopAnimation;
	
	/**
	 * Leaves onEndAnimation and onLoopAnimation null until their setters are called.
	 */
	public MyAnimationListener(AnimationController animationCtrl) {
		this.animationCtrl = animationCtrl;
	}
	
	public MyAnimationListener(AnimationController animationCtrl, String onEndAnimation, String onLoopAnimation) {
		this.animationCtrl = animationCtrl;
		this.onEndAnimation = onEndAnimation;
		this.onLoopAnimation = onLoopAnimation;
	}

	@Override
	public void onEnd(AnimationController.AnimationDesc animation) {
		// Uses whatever onEndAnimation holds when the clip ends, so a setter call changes the
		// follow-up clip for later ends.
		animationCtrl.animate(onEndAnimation, -1, 1.0f, null, 0.3f);
	}

	@Override
	public void onLoop(AnimationController.AnimationDesc animation) {
	}
	
	public String getOnEndAnimation() {
		return onEndAnimation;
	}
	
	public void setOnEndAnimation(String onEndAnimation) {
		this.onEndAnimation = onEndAnimation;
	}

	public String getOnLoopAnimation() {
		return onLoopAnimation;
	}

	public void setOnLoopAnimation(String onLoopAnimation) {
		this.onLoopAnimation = onLoopAnimation;
	}

	
}
