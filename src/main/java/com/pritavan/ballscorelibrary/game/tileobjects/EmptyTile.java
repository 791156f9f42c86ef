/*
 * A blank, replaceable tile with no texture that can be turned into a fake orb. pacmanify makes it
 * non-replaceable and textured, and lets it act within 40 percent distance. When the ball then
 * reaches it, doAction calls dePacmanify, which reports the orb to Game and restores the blank
 * state.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class EmptyTile extends BasicTile {
    private final String mSpriteName;
    private boolean isPacManified = false;
    private final static String TAG = "EmptyTile";

    public EmptyTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = true;
        // The orb sprite is loaded now even though hasTexture is off, so pacmanify only has to
        // flip the flag to show it.
        mSpriteName = mGame.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_COLLECTIBLE_PAC_MAN_ORB);
        initializeTextureCoordinates(mSpriteName);
        hasTexture = false;
    }


    @Override
    public void doAction(Ball ball) {
        // A plain tile has NO_ACTION distance anyway; this guard stops an already eaten orb from
        // being counted twice.
        if (isPacManified) {
            dePacmanify();
        }
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = NO_ACTION;
    }

    public void pacmanify() {
        isReplaceable = false;
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_40_PERCENT;
        hasTexture = true;
        isPacManified = true;
    }

    /**
     * Undoes every field that pacmanify set, after telling Game the orb was collected.
     */
    public void dePacmanify() {
        //Eat fake pacman orb
        mGame.collectPacManOrb();

        isReplaceable = true;
        mMaximumDistanceBeforeAction = NO_ACTION;
        hasTexture = false;
        isPacManified = false;
    }


}
