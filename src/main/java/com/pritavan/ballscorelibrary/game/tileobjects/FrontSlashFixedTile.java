/*
 * A fixed diagonal deflector. When the ball is within 50 percent distance and not in ghost mode,
 * it turns the ball 45 degrees and resets its action area. Unlike FrontSlashNotFixedTile, it
 * cannot be replaced.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class FrontSlashFixedTile extends BasicTile {
    private final String mSpriteName;

    public FrontSlashFixedTile(Game game, float x, float y) {
        super(game, x, y);
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_SLASH_FRONT_FIXED);
        isReplaceable = false;
        initializeTextureCoordinates(mSpriteName);
    }

    /*
     Turns the ball 45 degrees
     */
    @Override
    public void doAction(Ball ball) {
        // Ghost-mode balls pass through with direction unchanged.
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
