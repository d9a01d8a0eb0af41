/*
 * Picks a 2D sprite frame for a character from idle, run and jump animations by reading a
 * CharacterController. update sets the mirror flag from the left and right inputs, keeping the
 * last one when neither is held. It then chooses jump when the character is airborne, idle when no
 * direction is held, and run otherwise. getCurrentFrame takes the key frame at the controller's
 * state time and flips it in place to match; jump plays once, while idle and run loop.
 */
package com.evvarel.game.platformer.gameobjects;

import com.evvarel.game.platformer.CharacterController;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimationControl {
    private static final int IDLE = 0;
    private static final int RUN = 1;
    private static final int JUMP = 2;

    private Animation[] animations = new Animation[3];

    private TextureRegion currentFrame;

    private boolean flip = false;
    private boolean loop = true;
    private int state = IDLE;
    private CharacterController charCtrl;

    public AnimationControl(CharacterController charCtrl, Animation idle, Animation run, Animation jump) {
        this.charCtrl = charCtrl;
        animations[IDLE] = idle;
        animations[RUN] = run;
        animations[JUMP] = jump;
    }

    public void update(float delta) {
        // Left takes priority when both directions are held.
        if (charCtrl.isLeftPressed())
            flip = true;
        else if (charCtrl.isRightPressed())
            flip = false;

        if (!charCtrl.isGrounded()) {
            state = JUMP;
            loop = false;
        } else if (!charCtrl.isLeftPressed() && !charCtrl.isRightPressed()) {
            state = IDLE;
            loop = true;
        } else {
            state = RUN;
            loop = true;
        }
    }

    public TextureRegion getCurrentFrame() {
        currentFrame = (TextureRegion) animations[state].getKeyFrame(charCtrl.getStateTime(), loop);

        // TextureRegion.flip toggles the region, so it is called with true only when the frame's
        // flipX differs from the wanted state; frames keep their flip between calls.
        currentFrame.flip(flip && !currentFrame.isFlipX() || !flip && currentFrame.isFlipX(), false);
        return currentFrame;
    }


    public void setCurrentFrame(TextureRegion currentFrame) {
        this.currentFrame = currentFrame;
    }


    public boolean isFlip() {
        return flip;
    }


    public void setFlip(boolean flip) {
        this.flip = flip;
    }

}
