/*
 * A solid wall tile that reverses a ball from any side using bounce0or90degrees, with a 0 percent
 * action distance for every direction.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class WallFilledTile extends BasicWallTile{

    private final String mSpriteName;

    public WallFilledTile(Game game, float x, float y){
        super(game, x, y);

        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_WALL_FILLED);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
    }

    @Override
    public void setMaximumDistanceBeforeAction(int directionConst) {
        // The direction argument is ignored, because every approach uses the same distance.
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_0_PERCENT;
    }

    @Override
    public void doAction(Ball ball){
        ball.getDirection().bounce0or90degrees();
    }

}
