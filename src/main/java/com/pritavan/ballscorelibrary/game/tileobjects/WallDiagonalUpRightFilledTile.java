/*
 * A diagonal wall tile drawn on the UP_LEFT background sprite. A ball moving UP or LEFT is
 * reversed with a 0 percent action distance. A ball moving DOWN or RIGHT is turned by
 * bounce45Degrees at 50 percent, so DOWN becomes LEFT and RIGHT becomes UP.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;
import com.pritavan.ballscorelibrary.game.utils.Direction;

public class WallDiagonalUpRightFilledTile extends BasicWallTile {

    private final String mBackgroundName;

    public WallDiagonalUpRightFilledTile(Game game, float x, float y) {
        super(game, x, y);

        mBackgroundName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_BACKGROUND_UP_LEFT);
        initializeBackgroundCoordinates(mBackgroundName);
    }

    /**
     * Empty; the distance is set only by the int overload, keyed by direction.
     */
    @Override
    protected void setMaximumDistanceBeforeAction() {
    }

    @Override
    public void doAction(Ball ball) {
        // For example, a ball heading RIGHT (3) takes bounce45Degrees and leaves heading UP (0). A
        // ball with DIRECTION_NOT_SET is left as is.
        switch (ball.getDirection().getDirectionConstant()) {
            case Direction.DIRECTION_UP:
                ball.getDirection().bounce0or90degrees();
                break;
            case Direction.DIRECTION_DOWN:
                ball.getDirection().bounce45Degrees();
                break;
            case Direction.DIRECTION_LEFT:
                ball.getDirection().bounce0or90degrees();
                break;
            case Direction.DIRECTION_RIGHT:
                ball.getDirection().bounce45Degrees();
                break;
        }
    }

    @Override
    public void setMaximumDistanceBeforeAction(int directionConst) {
        // Must match doAction case by case: the 50 percent directions here are the ones doAction
        // turns. Other constants keep the old distance.
        switch (directionConst) {
            case Direction.DIRECTION_UP:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_0_PERCENT;
                break;
            case Direction.DIRECTION_DOWN:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
                break;
            case Direction.DIRECTION_LEFT:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_0_PERCENT;
                break;
            case Direction.DIRECTION_RIGHT:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
                break;
        }
    }
}
