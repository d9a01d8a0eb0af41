/*
 * Holds a quest's state, goal, progress and categories as public fields.
 */
package com.evvarel.game.platformer;

public class Quest {

    public int state;
    public int goal;
    public int progress;
    public int category;
    public int subCategory;

    public Quest() {
    }
}
