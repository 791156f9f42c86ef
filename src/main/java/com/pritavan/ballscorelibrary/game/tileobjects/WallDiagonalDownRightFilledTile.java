/*
 * A diagonal wall tile drawn on the DOWN_LEFT background sprite. A ball moving DOWN or LEFT is
 * reversed with a 0 percent action distance. A ball moving UP or RIGHT is turned by
 * bounceMinus45Degrees at 50 percent, so UP becomes LEFT and RIGHT becomes DOWN. After turning,
 * doAction also refreshes the ball's action area.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;
import com.pritavan.ballscorelibrary.game.utils.Direction;

public class WallDiagonalDownRightFilledTile extends BasicWallTile{

    private static final String TAG = "WallDiagonalDownRightFilledTile";

    private final String mBackgroundName;

    public WallDiagonalDownRightFilledTile(Game game, float x, float y) {
        super(game, x, y);

        mBackgroundName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_BACKGROUND_DOWN_LEFT);
        initializeBackgroundCoordinates(mBackgroundName);

    }

    /**
     * Empty; only the int overload sets the distance, because the distance depends on the
     * direction of approach.
     */
    @Override
    protected void setMaximumDistanceBeforeAction() {
    }

    @Override
    public void doAction(Ball ball) {
        // Each case must mirror the distance switch below: the directions given 50 percent are the
        // ones turned, and the directions given 0 percent are the ones reversed.
        switch (ball.getDirection().getDirectionConstant()) {
            case Direction.DIRECTION_UP:
                ball.getDirection().bounceMinus45Degrees();
                break;
            case Direction.DIRECTION_DOWN:
                ball.getDirection().bounce0or90degrees();
                break;
            case Direction.DIRECTION_LEFT:
                ball.getDirection().bounce0or90degrees();
                break;
            case Direction.DIRECTION_RIGHT:
                ball.getDirection().bounceMinus45Degrees();
                break;
        }
        // This runs after the switch for every ball, including one whose direction is NOT_SET and
        // was left unchanged.
        ball.setActionArea();
    }

    @Override
    public void setMaximumDistanceBeforeAction(int directionConst) {
        // Any other constant, such as DIRECTION_NOT_SET, keeps the previously set distance.
        switch (directionConst) {
            case Direction.DIRECTION_UP:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
                break;
            case Direction.DIRECTION_DOWN:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_0_PERCENT;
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
