/*
 * Builds a square textured quad for a pause button pinned to the screen corner with the largest x
 * and y, sized from the screen height. Vertex positions are in screen pixels, so the projection
 * passed to the shader must map pixels. The quad is fixed at construction, and a new screen size
 * needs a new instance.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.game.utils.VertexArray;
import com.pritavan.ballscorelibrary.utils.Constants;

public class PauseButtonVertices extends Vertices {

    protected VertexArray mVertexArray;

    public static final float PAUSE_BUTTON_WIDTH = 250f;
    public static final float PAUSE_BUTTON_HEIGHT = 250f;

    private int mScreenWidth, mScreenHeight;
    private float mScaleFactor;

    /**
     * Dividing by the design height turns the screen height into a scale: a screen exactly the
     * design height gives 1, so the button is 250 pixels, and a screen half that height gives 125.
     */
    private static final float HEIGHT_HUD_VS_SCREEN_RATIO = 1f/Constants.DESIGN_HEIGHT_IN_PIXELS;


    protected static final int POSITION_COMPONENT_COUNT = 3;

    protected static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;

    // 4 bytes per float
    protected static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

    private static final String TAG = "TileActionVertices";


    public PauseButtonVertices(int screenWidth, int screenHeight){
        initializeHUDPause(screenWidth, screenHeight);
    }

    private void initializeHUDPause(int screenWidth, int screenHeight){

        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        // Width is scaled by this height-based factor too, so the button stays square whatever the
        // aspect ratio.
        mScaleFactor = HEIGHT_HUD_VS_SCREEN_RATIO * mScreenHeight;

        // Two triangles span x from the screen width minus the scaled size up to the width, and y
        // from the height minus the scaled size up to the height, at z 1.5. T is 1 on the lower y
        // edge and 0 on the upper.
        final float VERTEX_DATA[] = {

                // Order of coordinates: X, Y, Z, S, T

                // Front of pause button
                mScreenWidth - (mScaleFactor * PAUSE_BUTTON_WIDTH), mScreenHeight - (mScaleFactor * PAUSE_BUTTON_HEIGHT), 1.5f, 0f, 1f,
                screenWidth, mScreenHeight - (mScaleFactor * PAUSE_BUTTON_HEIGHT), 1.5f, 1f, 1f,
                screenWidth, mScreenHeight, 1.5f, 1f, 0f,

                mScreenWidth - (mScaleFactor * PAUSE_BUTTON_WIDTH), mScreenHeight - (mScaleFactor * PAUSE_BUTTON_HEIGHT), 1.5f, 0f, 1f,
                screenWidth, mScreenHeight, 1.5f, 1f, 0f,
                mScreenWidth - (mScaleFactor * PAUSE_BUTTON_WIDTH), mScreenHeight, 1.5f, 0f, 0f,

        };

        mVertexArray = new VertexArray(VERTEX_DATA);
    }

    @Override
    public void bindData(ShaderProgram shaderProgram) {
        // Null or any program other than a texture program throws IllegalArgumentException.
        if (shaderProgram == null || !(shaderProgram instanceof TextureShaderProgram)){
            throw new IllegalArgumentException("A PauseButton should be drawn with the TextureShaderProgram, please provide a TextureShaderProgram.");
        }

        TextureShaderProgram textureShaderProgram = (TextureShaderProgram) shaderProgram;

        mVertexArray.setVertexAttribPointer(
                0,
                textureShaderProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE
        );

        mVertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                textureShaderProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE
        );


    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

    }
}
