/*
 * A fixed tile that, within 50 percent distance, gives the ball a random direction and then calls
 * setActionArea on the ball.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class RandomDirectionTile extends BasicTile {
    private final String mSpriteName;

    public RandomDirectionTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_DIRECTION_RANDOM);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball) {
        ball.getDirection().setDirectionRandom();
        // Follows the random pick, so the ball works from the chosen direction.
        ball.setActionArea();
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }
}
