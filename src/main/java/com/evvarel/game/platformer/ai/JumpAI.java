/*
 * Makes an entity jump straight up at a fixed interval while it is not immune. pauseTimer starts
 * at 0, so the first update with a positive delta and a negative immune timer jumps at once, and
 * later jumps come every pause seconds.
 */
package com.evvarel.game.platformer.ai;

import com.evvarel.game.platformer.Globals;
import com.evvarel.game.platformer.PlatformerGame;
import com.evvarel.game.platformer.gameobjects.Entity;

public class JumpAI extends NPCAI {

    private static final int JUMP = 0;
    private static final int PAUSE = 1;
    private float pauseTimer = 0;
    private float pause;
    private float jumpImpulse;

    private int state = PAUSE;

    public JumpAI(PlatformerGame game, Entity entity, float jumpImpulse, float pause) {
        super(game, entity, Globals.AI_JUMP);
        super.params = jumpImpulse+","+pause;
        this.pause = pause;
        this.jumpImpulse = jumpImpulse;
        // Faces the viewer and loops the idle animation, which the animation listener also returns
        // to after each jump.
        entity.setFacing(Globals.FACING_FRONT);
        entity.getRenderObject().animationCtrl.animate("Take 001", -1, null, 0.3f);
        entity.getRenderObject().animListener.setOnEndAnimation("Take 001");
    }

    public void update(float delta) {
        // All jump timing is skipped while the immune timer is zero or positive, so the countdown
        // is paused during immunity.
        if(entity.getImmuneTimer()<0){
            pauseTimer -= delta;
            if (pauseTimer < 0) {
                state = JUMP;
            }
            if (state == JUMP) {
                entity.getRenderObject().animationCtrl.animate("jump", 1, entity.getRenderObject().animListener, 0.2f);
                // The impulse is scaled by mass, so jumpImpulse is the change in upward speed. A
                // jumpImpulse of 8 on a mass of 2 applies an impulse of 16.
                entity.getBody().applyLinearImpulse(0, jumpImpulse*entity.getBody().getMass(), entity.getBody().getPosition().x, entity.getBody().getPosition().y, true);
                pauseTimer = pause;
                state = PAUSE;
            }
        }
    }
}
