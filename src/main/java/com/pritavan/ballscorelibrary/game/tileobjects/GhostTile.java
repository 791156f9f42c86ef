/*
 * Touching this tile toggles the ball's ghost mode. If Game is pacmanified, it reports a failure
 * instead. A tick stamp stops one pass from toggling again and again.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class GhostTile extends BasicTile {
    private final String mSpriteName;
    private long mPreviousTickCount = -1;

    public GhostTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_GHOST);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }

    @Override
    public void doAction(Ball ball) {
        // Acts only if the previous touch was more than 10 ticks ago. For example, a touch at 100
        // followed by one at 110 is skipped, and one at 111 acts. With the starting -1, the first
        // touch acts only once the tick count reaches 10.
        if (mPreviousTickCount < ball.getTickCount() - 10) {
            if (mGame.isPacmanified()) {
                mGame.failedPacmanVSGhost();
            } else {

                ball.switchGhostMode();
            }
        }
        // Refreshed on every touch, so a ball resting here keeps pushing the window forward.
        mPreviousTickCount = ball.getTickCount();
    }


}
