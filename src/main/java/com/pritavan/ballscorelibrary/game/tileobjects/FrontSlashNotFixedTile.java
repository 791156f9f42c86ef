/*
 * A replaceable diagonal deflector. Within 50 percent distance it bounces a non-ghost ball 45
 * degrees and resets the ball's action area, just as FrontSlashFixedTile does.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class FrontSlashNotFixedTile extends BasicTile {
    private final String mSpriteName;

    public FrontSlashNotFixedTile(Game game, float x, float y) {
        super(game, x, y);
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_SLASH_FRONT_NOT_FIXED);
        // The only difference from FrontSlashFixedTile: this slash may be replaced.
        isReplaceable = true;
        initializeTextureCoordinates(mSpriteName);
    }

    /*
    Turns the ball 45 degrees
     */
    @Override
    public void doAction(Ball ball) {
        // A ball in ghost mode passes straight through.
        if (!ball.isGhostModeOn()) {
            ball.getDirection().bounce45Degrees();
            ball.setActionArea();
        }
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }

}
