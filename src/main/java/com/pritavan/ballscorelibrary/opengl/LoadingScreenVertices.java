/*
 * Holds a unit quad centred on the origin, stored as two triangles of interleaved position and
 * texture coordinates, and feeds it to a TextureShaderProgram.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.game.utils.VertexArray;
import com.pritavan.ballscorelibrary.utils.Constants;

public class LoadingScreenVertices extends Vertices {

    protected VertexArray mVertexArray;

    protected static final int POSITION_COMPONENT_COUNT = 3;

    protected static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;

    // 4 bytes per float
    protected static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

    private static final String TAG = LoadingScreenVertices.class.getSimpleName();


    /**
     * Six vertices of five floats each, thirty floats in all; T runs from 0 at y = 0.5 to 1 at y =
     * -0.5. Field initializers run before the constructor body, so this array is filled before the
     * VertexArray is built from it.
     */
    protected final float[] VERTEX_DATA = {
            // Order of coordinates: X, Y, Z, S, T

            // First triangle
            -0.5f, -0.5f,   1f, 0f, 1f,
            0.5f, 0.5f,     1f, 1f, 0f,
            -0.5f, 0.5f,    1f, 0f, 0f,

            // Second triangle
            -0.5f, -0.5f,   1f, 0f, 1f,
            0.5f, -0.5f,    1f, 1f, 1f,
            0.5f, 0.5f,     1f, 1f, 0f,
    };

    public LoadingScreenVertices(){
        mVertexArray = new VertexArray(VERTEX_DATA);
    }

    @Override
    public void bindData(ShaderProgram shaderProgram) {
        // Only a TextureShaderProgram exposes the attribute locations needed here; null or any
        // other program throws IllegalArgumentException.
        if (shaderProgram == null || !(shaderProgram instanceof TextureShaderProgram)){
            throw new IllegalArgumentException("The loadingScreen should be drawn with the TextureShaderProgram, please provide a TextureShaderProgram.");
        }

        TextureShaderProgram textureShaderProgram = (TextureShaderProgram) shaderProgram;

        mVertexArray.setVertexAttribPointer(
                0,
                textureShaderProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE
        );

        // Texture coordinates start after the three position components of each vertex and use the
        // same stride.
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
