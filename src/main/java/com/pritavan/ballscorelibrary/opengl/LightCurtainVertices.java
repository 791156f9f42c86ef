/*
 * Holds one square from -5 to 15 on both x and y at depth 0.5, made of two triangles, and draws it
 * with a LightCurtainShaderProgram. The constructor builds the VertexArray, so bindData can be
 * called right away. bindData must run before draw.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.game.utils.VertexArray;
import com.pritavan.ballscorelibrary.utils.Constants;

public class LightCurtainVertices extends Vertices
{
    private static final String TAG = LightCurtainVertices.class.getSimpleName();

    protected VertexArray mVertexArray;

    protected final static int POSITION_COMPONENT_COUNT = 3;
    protected final static int STRIDE = (POSITION_COMPONENT_COUNT) * Constants.BYTES_PER_FLOAT;

    /**
     * Six vertices of three floats each. Triangle 1 covers the larger-y half of the diagonal from
     * (-5, -5) to (15, 15), and triangle 2 the other half.
     */
    protected final float[] VERTEX_DATA =
            {
                    // X, Y, Z,
                    // triangle 1
                    -5.f, -5f, 0.5f,
                    15f, 15f, 0.5f,
                    -5f, 15f, 0.5f,

                    // triangle 2
                    -5f, -5f, 0.5f,
                    15f, -5f, 0.5f,
                    15f, 15f, 0.5f,
            };


    public LightCurtainVertices()
    {
        mVertexArray = new VertexArray(VERTEX_DATA);
    }


    @Override
    public void bindData(ShaderProgram program) {
        // Null or any other program type throws instead of being ignored.
        if(program == null || !(program instanceof LightCurtainShaderProgram))
        {
            throw new IllegalArgumentException("A LightCurtainBackground should be drawn with a LightCurtainShaderProgram, " +
                    "please provide a LightCurtainShaderProgram.");
        }

        LightCurtainShaderProgram curtainProgram = (LightCurtainShaderProgram) program;
        // Positions start at offset 0 with a stride of three floats.
        mVertexArray.setVertexAttribPointer(0, curtainProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, STRIDE);
    }

    @Override
    public void draw()
    {
        // Draws all six vertices of VERTEX_DATA, the two triangles of the square.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }
}
