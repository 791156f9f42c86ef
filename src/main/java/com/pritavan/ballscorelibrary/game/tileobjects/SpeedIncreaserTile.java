/*
 * A fixed tile that speeds the ball up once per pass within 50 percent distance. A tick stamp
 * filters out the touches that follow on later ticks.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class SpeedIncreaserTile extends BasicTile {
    /**
     * Starts at -1, so the first touch needs a tick count of 10 or more before it acts.
     */
    private long mPreviousTickCount = -1;
    private final String mSpriteName;

    public SpeedIncreaserTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_SPEED_INCREASE);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball) {
        //Only act if the ball has not touched this tile in the last 10 ticks
        if (mPreviousTickCount < ball.getTickCount() - 10) {
            ball.getSpeed().increase();
        }
        // Refreshed whether or not the speed changed. For example, touches at 40 and 45 increase
        // speed once, at 40, and a later touch at 56 acts again.
        mPreviousTickCount = ball.getTickCount();
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }
}
