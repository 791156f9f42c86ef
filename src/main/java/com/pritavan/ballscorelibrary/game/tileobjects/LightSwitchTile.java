package com.pritavan.ballscorelibrary.game.tileobjects;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;

public class LightSwitchTile extends BasicTile {
    private final String mSpriteName;
    private final static String TAG = "LightSwitchTile";
    private long mPreviousTickCount = -2;

    public LightSwitchTile(Game game, float x, float y) {
        super(game, x, y);
        isReplaceable = false;
        mSpriteName = game.getContext().getResources().getString(R.string.KEY_JSON_SPRITES_TILE_LIGHT_SWITCH);
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = MAXIMUM_DISTANCE_IN_50_PERCENT;
    }

    @Override
    public void doAction(Ball ball) {
        // A touch counts only if the last one was over 10 ticks earlier: with the last at 50, 60
        // is ignored and 61 switches.
        if (mPreviousTickCount < ball.getTickCount() - 10) {
            mGame.switchLight();
        }
        // Refreshed on every contact, so resting on the switch never flips the light twice.
        mPreviousTickCount = ball.getTickCount();
    }


}
