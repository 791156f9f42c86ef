/*
 * Wraps the light-curtain shader pair. It looks up the matrix, ball-count and ball-position
 * uniforms and the position attribute once, in the constructor. setUniforms writes through
 * glUniform calls, which apply to the program currently in use, so this program must be in use
 * first.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.R;

public class LightCurtainShaderProgram extends ShaderProgram {
    // Uniform locations
    private final int uMatrixLocation;
    private final int uNumberOfBallsLocation;
    private final int uBallLocationsLocation;

    // Attribute locations
    private final int aPositionLocation;

    private static final String TAG = "TileBackgroundShaderProgram";

    public LightCurtainShaderProgram(Context context)
    {
        super(context, R.raw.light_curtain_vertex_shader,
                R.raw.light_curtain_fragment_shader);

        // Retrieve uniform locations for the shader program.
        uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
        uNumberOfBallsLocation = GLES20.glGetUniformLocation(program, U_NUMBER_OF_BALLS);
        uBallLocationsLocation = GLES20.glGetUniformLocation(program, U_BALL_LOCATIONS);

        // Retrieve attribute locations for the shader program.
        aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
    }

    public void setUniforms(float[] matrix, float numBalls, float[] ballLocations)
    {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // The ball count is sent as a float, not an int.
        GLES20.glUniform1f(uNumberOfBallsLocation, numBalls);
        // Always uploads 10 vec2 values, whatever numBalls is, so ballLocations needs at least 20
        // floats, two per ball.
        GLES20.glUniform2fv(uBallLocationsLocation, 10, ballLocations, 0);
    }

    public int getPositionAttributeLocation()
    {
        return aPositionLocation;
    }
}
