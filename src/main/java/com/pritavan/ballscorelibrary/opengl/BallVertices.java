/*
 * Holds the vertex data for one textured ball quad and uploads it into a VertexArray when
 * constructed. When drawn, it binds the position and texture-coordinate attributes of a
 * TextureShaderProgram, then issues a six-vertex triangle draw. bindData has to run before draw so
 * that the attribute pointers refer to this buffer.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.game.Ball;
import com.pritavan.ballscorelibrary.game.utils.VertexArray;
import com.pritavan.ballscorelibrary.utils.Constants;

public class BallVertices extends Vertices {

    private static final String TAG = "BallVertices";

    /**
     * Two triangles cover a STANDARD_BALL_WIDTH by STANDARD_BALL_HEIGHT rectangle from the origin,
     * all at Z 1.0. T runs opposite to Y: it is 1 on the bottom edge and 0 on the top edge.
     */
    protected final float[] VERTEX_DATA = {
            // Order per vertex: X, Y, Z, S, T

            // Triangle 1
            0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
            Ball.STANDARD_BALL_WIDTH, Ball.STANDARD_BALL_HEIGHT, 1.0f, 1.0f, 0.0f,
            0.0f, Ball.STANDARD_BALL_HEIGHT, 1.0f, 0.0f, 0.0f,

            // Triangle 2
            0.0f, 0.0f, 1.0f, 0.0f, 1.0f,
            Ball.STANDARD_BALL_WIDTH, 0.0f, 1.0f, 1.0f, 1.0f,
            Ball.STANDARD_BALL_WIDTH, Ball.STANDARD_BALL_HEIGHT, 1.0f, 1.0f, 0.0f,
    };

    /**
     * Each vertex is 3 position floats followed by 2 texture floats, so STRIDE is 5 *
     * BYTES_PER_FLOAT bytes.
     */
    protected static final int POSITION_COMPONENT_COUNT = 3;
    protected static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
    // Size of one vertex in bytes
    protected static final int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;
    protected VertexArray mVertexArray;

    public BallVertices() {
        mVertexArray = new VertexArray(VERTEX_DATA);
    }

    @Override
    public void bindData(ShaderProgram shaderProgram) {

        // Null or any other program type throws IllegalArgumentException before the cast below.
        if(shaderProgram == null || !(shaderProgram instanceof TextureShaderProgram)) {
            throw new IllegalArgumentException("A ball should be drawn with the TextureShaderProgram, please provide a TextureShaderProgram.");
        }

        TextureShaderProgram textureShaderProgram = (TextureShaderProgram) shaderProgram;

        mVertexArray.setVertexAttribPointer(
                0,
                textureShaderProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        // Texture coordinates start at float offset 3, right after each vertex's position, and use
        // the same stride.
        mVertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                textureShaderProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE);
    }

    @Override
    public void draw() {
        // 6 vertices are 2 triangles of 3, matching the rows of VERTEX_DATA, so changing that
        // array means changing this count.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }
}
