/*
 * Extends Sensor only by keeping a parent entity and an end position; all other setup is left to
 * the Sensor constructor.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.PlatformerGame;
import com.badlogic.gdx.math.Vector2;

public class DoorSensor extends Sensor {

	private Entity parent;
	private Vector2 endPos;

	public DoorSensor(PlatformerGame game, String modelName, int objType, float width, float height, float xPos, float yPos, Entity parent, Vector2 endPos) {
		super(game, modelName, objType, width, height, xPos, yPos);
		this.parent = parent;
		this.endPos = endPos;
	}
}
