/*
 * A tile that is not replaceable and is drawn with the teleport sprite. When its action fires, it
 * passes the ball to Ball.teleport together with the game's tile map and this tile as the source.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class TeleportTile extends BasicTile {

    private final String mSpriteName;

    public TeleportTile(Game game, float x, float y){
        super(game, x, y);

        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_TELEPORT);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    public void doAction(Ball ball){
        ball.teleport(mGame.getTileMap(), this);
        // Refreshes the ball's action area after teleport has run.
        ball.setActionArea();
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }

}
