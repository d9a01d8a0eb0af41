/*
 * Base AI attached to one entity. It stores the game, the entity, the entity's id as parent id, an
 * AI type code and a params string that subclasses fill with their constructor arguments. update,
 * activate and onDestroy do nothing here and are overridden by subclasses, and state starts at
 * IDLE.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;
import com.badlogic.gdx.math.Vector2;

public class NPCAI {

    /**
     * Shared state codes. Subclasses add their own codes in the same integer space.
     */
    public static final int IDLE = -1;
    public static final int WALK = 0;
    public static final int PAUSE = 1;

    public static final int DEAD = 2;

    protected int state = IDLE;

    protected float walkSpeed = 4.0f;
    protected float maxDistWalk = 4.0f;
    protected Vector2 pos = new Vector2();
    protected Vector2 dir = new Vector2();
    protected float dist = 0;
    protected PlatformerGame game;
    protected Entity entity;
    /**
     * Comma-separated constructor arguments written by each subclass.
     */
    protected String params;

    protected int aiType;
    private int parentId;

    public NPCAI(PlatformerGame game, Entity entity, int aiType){
        this.game = game;
        this.entity = entity;
        // Reads entity.id, so entity must be non-null when the AI is built.
        setParentId(entity.id);
        this.aiType = aiType;


    }

    public void update(float delta){}

    public void setAsDead(){
        state = NPCAI.DEAD;
    }

    /**
     * Drops the entity reference, while parentId keeps the entity's id.
     */
    public void clear(){
        entity=null;
    }

    /**
     * setState and changeState both write the state field directly, with no transition logic.
     */
    public void setState(int s){
        state = s;
    }

    public void onDestroy(){}

    public void activate() {}

    public int getAIType(){
        return aiType;
    }

    public String getParams() {
        return params;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void changeState(int newState){
        state = newState;
    }
}
