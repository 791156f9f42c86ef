/*
 * A diagonal wall tile drawn on the DOWN_RIGHT background sprite. It reacts according to the
 * ball's direction of travel. A ball moving UP or RIGHT is reversed with a 0 percent action
 * distance. A ball moving DOWN or LEFT is turned by bounceMinus45Degrees at 50 percent. Both
 * switches are keyed by the same direction constants, so each distance belongs to one reaction and
 * they must be kept in step.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;
import com.pritavan.ballscorelibrary.game.utils.Direction;

public class WallDiagonalDownLeftFilledTile extends BasicWallTile {

    private final String mBackgroundName;

    public WallDiagonalDownLeftFilledTile(Game game, float x, float y) {
        super(game, x, y);

        mBackgroundName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_BACKGROUND_DOWN_RIGHT);
        initializeBackgroundCoordinates(mBackgroundName);
    }

    /**
     * Left empty because the distance depends on direction and is set only by the int overload
     * below.
     */
    @Override
    protected void setMaximumDistanceBeforeAction() {
    }

    @Override
    public void setMaximumDistanceBeforeAction(int directionConst) {
        // A constant outside the four cases, such as DIRECTION_NOT_SET, leaves
        // mMaximumDistanceBeforeAction unchanged.
        switch (directionConst) {
            case Direction.DIRECTION_UP:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_0_PERCENT;
                break;
            case Direction.DIRECTION_DOWN:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
                break;
            case Direction.DIRECTION_LEFT:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
                break;
            case Direction.DIRECTION_RIGHT:
                mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_0_PERCENT;
                break;
        }
    }

    @Override
    public void doAction(Ball ball) {
        // A ball with DIRECTION_NOT_SET matches no case and keeps its direction. Unlike the
        // down-right tile, this tile does not refresh the action area afterwards.
        switch (ball.getDirection().getDirectionConstant()) {
            case Direction.DIRECTION_UP:
                ball.getDirection().bounce0or90degrees();
                break;
            case Direction.DIRECTION_DOWN:
                // bounceMinus45Degrees maps DOWN to RIGHT here, and LEFT to UP in the case below.
                ball.getDirection().bounceMinus45Degrees();
                break;
            case Direction.DIRECTION_LEFT:
                ball.getDirection().bounceMinus45Degrees();
                break;
            case Direction.DIRECTION_RIGHT:
                ball.getDirection().bounce0or90degrees();
                break;
        }
    }
}
