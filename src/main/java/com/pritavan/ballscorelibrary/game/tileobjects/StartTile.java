/*
 * A tile where the ball starts. It is not replaceable and chooses one of four start sprites from
 * its start direction. getStartDirection exposes that direction. It never acts on a ball: its
 * action distance is NO_ACTION and doAction is empty.
 */
package com.pritavan.ballscorelibrary.game.tileobjects;

import android.content.Context;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.Game;
import com.pritavan.ballscorelibrary.game.utils.Direction;

public class StartTile extends BasicTile {

    private String mSpriteName;
    private final int mStartDirectionConstant;

    public StartTile(Game game, float x, float y, int startDirection){
        super(game, x, y);
        // This must be assigned before setSpriteName runs, because that method's switch reads it.
        mStartDirectionConstant = startDirection;
        setSpriteName(game.getContext());

        isReplaceable = false;
        // This runs after setSpriteName so the texture lookup receives the chosen name. A
        // direction outside the four constants leaves mSpriteName at its default null here.
        initializeTextureCoordinates(mSpriteName);
    }

    @Override
    protected void setMaximumDistanceBeforeAction() {
        mMaximumDistanceBeforeAction = NO_ACTION;
    }

    @Override
    public void doAction(Ball ball){

    }

    public int getStartDirection(){
        return mStartDirectionConstant;
    }

    /**
     * Maps each direction constant to its sprite key string from resources. For example,
     * DIRECTION_LEFT (2) selects the START_LEFT key.
     */
    private void setSpriteName(Context context){
        switch (mStartDirectionConstant){
            case Direction.DIRECTION_UP:
                mSpriteName = context.getResources().getString(R.string.KEY_JSON_SPRITES_TILE_START_UP);
                break;
            case Direction.DIRECTION_DOWN:
                mSpriteName = context.getResources().getString(R.string.KEY_JSON_SPRITES_TILE_START_DOWN);

                break;
            case Direction.DIRECTION_LEFT:
                mSpriteName = context.getResources().getString(R.string.KEY_JSON_SPRITES_TILE_START_LEFT);

                break;
            case Direction.DIRECTION_RIGHT:
                mSpriteName = context.getResources().getString(R.string.KEY_JSON_SPRITES_TILE_START_RIGHT);

                break;
            default:
                break;
        }
    }
}
