/*
 * Animates a looping loading image by changing, on each tick, which of seven sprite-atlas regions
 * a texture shader samples onto one fixed quad. The constructor builds the quad, reads the seven
 * region arrays from the sprites JSON resource and compiles the shader, so it must run while a GL
 * context is current. Callers alternate tick, which moves the frame index one step, and draw,
 * which renders the current frame. The only state the two share is that index and its direction.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;
import com.pritavan.ballscorelibrary.game.utils.SpriteJSONHelper;

public class LoadingScreen {

    private static final String TAG = LoadingScreen.class.getSimpleName();

    private static final int DIRECTION_UP = -1;
    private static final int DIRECTION_DOWN = 1;

    private static final String CLEAR_COLOR="#3DAAEF";

    private TextureShaderProgram mTextureProgram;


    /**
     * One region array per animation frame, loaded in order from scene 1 to scene 7; setUniforms
     * reads the first four values of each.
     */
    private final float[][] mTextureCoords = new float[7][];

    private int mIndex = 0;
    /**
     * UP steps the index down and DOWN steps it up, so starting UP at index 0 makes the first tick
     * reverse at once.
     */
    private int mDirection = DIRECTION_UP;

    private final OpenGLColor mClearColor = new OpenGLColor(CLEAR_COLOR);


    private final LoadingScreenVertices mLoadingScreenVertices;

    public LoadingScreen(Context context){

        mLoadingScreenVertices = new LoadingScreenVertices();
        loadTextureCoords(context);
        initializeShaders(context);
    }

    private void loadTextureCoords(Context context){
        mTextureCoords[0] = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, context.getResources().getString(R.string.KEY_JSON_SPRITES_LOADING_SCREEN_SCENE_1));
        mTextureCoords[1] = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, context.getResources().getString(R.string.KEY_JSON_SPRITES_LOADING_SCREEN_SCENE_2));
        mTextureCoords[2] = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, context.getResources().getString(R.string.KEY_JSON_SPRITES_LOADING_SCREEN_SCENE_3));
        mTextureCoords[3] = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, context.getResources().getString(R.string.KEY_JSON_SPRITES_LOADING_SCREEN_SCENE_4));
        mTextureCoords[4] = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, context.getResources().getString(R.string.KEY_JSON_SPRITES_LOADING_SCREEN_SCENE_5));
        mTextureCoords[5] = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, context.getResources().getString(R.string.KEY_JSON_SPRITES_LOADING_SCREEN_SCENE_6));
        mTextureCoords[6] = SpriteJSONHelper.getSpriteCoordinates(context, R.raw.sprites, context.getResources().getString(R.string.KEY_JSON_SPRITES_LOADING_SCREEN_SCENE_7));
    }

    public void initializeShaders(Context context) {

        mTextureProgram = new TextureShaderProgram(context);
    }

    public OpenGLColor getClearColor(){
        return mClearColor;
    }

    /**
     * Bounces the frame index between 0 and 6 without showing an end frame twice in a row: from 0
     * the indices run 1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0, 1, so one full cycle takes 12 ticks.
     */
    public void tick(){

        if (mDirection == DIRECTION_UP){
            if (mIndex > 0){
                mIndex--;
            } else {
                mIndex++;
                mDirection = DIRECTION_DOWN;
            }
        } else if (mDirection == DIRECTION_DOWN){
            if (mIndex < mTextureCoords.length - 1){
                mIndex++;
            } else {
                mIndex--;
                mDirection = DIRECTION_UP;
            }
        }
    }

    public void draw(float[] projectionMatrix){

        // The program must be current before its attribute pointers and uniforms are set.
        mTextureProgram.useProgram();
        mLoadingScreenVertices.bindData(mTextureProgram);
        mTextureProgram.setUniforms(projectionMatrix, mTextureCoords[mIndex]);
        mLoadingScreenVertices.draw();



    }




}
