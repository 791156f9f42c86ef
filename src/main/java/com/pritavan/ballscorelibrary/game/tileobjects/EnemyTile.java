/*
 * A fixed hazard: once the ball is within 50 percent distance, doAction reports the loss to Game
 * through failedKilled.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class EnemyTile extends BasicTile {
    private final String mSpriteName;

    public EnemyTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_ENEMY);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball) {
        // No ghost-mode check here, so every touch counts, unlike the slash or door tiles.
        mGame.failedKilled();
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }
}
