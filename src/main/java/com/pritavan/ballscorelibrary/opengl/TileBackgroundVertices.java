package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.game.utils.VertexArray;
import com.pritavan.ballscorelibrary.utils.Constants;

/**
 * The 1 x 1 quad of a tile's background, placed by a translation to the tile's cell, at z 0,
 * below the action sprites.
 */
public class TileBackgroundVertices extends Vertices {

    protected VertexArray mVertexArray;

    protected static final int POSITION_COMPONENT_COUNT = 3;

    protected static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;

    // 4 bytes per float
    protected static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

    private static final String TAG = "TileBackgroundVertices";

    /**
     * T is 1 where Y is 0, so the top of the sprite is drawn at the top of the tile.
     */
    protected final float[] VERTEX_DATA = {
            // Order of coordinates: X, Y, Z, S, T
            0f, 0f, 0f, 0f, 1f,
            1f, 0f, 0f, 1f, 1f,
            1f, 1f, 0f, 1f, 0f,

            0f, 0f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f, 0f,
            0f, 1f, 0f, 0f, 0f,
    };

    public TileBackgroundVertices() {
        mVertexArray = new VertexArray(VERTEX_DATA);
    }

    @Override
    public void bindData(ShaderProgram shaderProgram) {
        if (shaderProgram == null || !(shaderProgram instanceof TileBackgroundShaderProgram)) {
            throw new IllegalArgumentException("A tile background should be drawn with the TileBackgroundShaderProgram, please provide a TileBackgroundShaderProgram.");
        }

        TileBackgroundShaderProgram backgroundShaderProgram = (TileBackgroundShaderProgram) shaderProgram;

        mVertexArray.setVertexAttribPointer(
                0,
                backgroundShaderProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE
        );

        mVertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                backgroundShaderProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE
        );
    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }
}
