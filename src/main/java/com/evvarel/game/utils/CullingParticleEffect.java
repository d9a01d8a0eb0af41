/*
 * Particle effect that also holds a start position in the package-visible field startPos.
 */
package com.evvarel.game.utils;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Vector3;

public class CullingParticleEffect extends ParticleEffect{
	Vector3 startPos;
}
