/*
 * Random camera shake that fades out: shake arms a run with an optional start delay, and update,
 * called each frame, nudges the camera until the run ends.
 */
package com.evvarel.game.platformer.screens;

import com.badlogic.gdx.graphics.PerspectiveCamera;

import java.util.Random;

public class ScreenShake {
  private Random random = new Random();
  private float elapsed;
  private float duration;
  private float intensity;
  private float delay;

  public void shake (float intensity, float duration, float delay) {
    this.elapsed = 0;
    this.duration = duration+delay;
    this.intensity = intensity;
    this.delay = delay;
  }
  
  
  public void update (float delta, PerspectiveCamera camera) {
    if (elapsed < duration) {
    	if(elapsed>=delay) {
	      // The delay counts in duration, so strength never reaches full: intensity 2, duration 1,
	      // delay 0.5 gives 2 × 1.0/1.5 ≈ 1.33.
	      float currentPower = intensity * ((duration - elapsed) / duration);
	      float x = (random.nextFloat() - 0.5f) * currentPower;
	      float y = (random.nextFloat() - 0.5f) * currentPower;
	      camera.translate(-x, -y, 0);
    	}
      elapsed += delta;
    }
  }
}
