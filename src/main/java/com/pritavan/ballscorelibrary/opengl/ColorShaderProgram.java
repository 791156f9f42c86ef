package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.GLES20;

import com.pritavan.ballscorelibrary.R;
import com.pritavan.ballscorelibrary.game.utils.OpenGLColor;

/**
 * Shader program for untextured drawing in a single uniform RGBA color.
 */
public class ColorShaderProgram extends ShaderProgram {

    private static final String TAG = "ColorShaderProgram";

    // Uniform locations
    private final int uMatrixLocation;
    private final int uColorLocation;

    // Attribute locations
    private final int aPositionLocation;

    // Initializes this shaderProgram with the simple vertex and fragment shaders.
    public ColorShaderProgram(Context context) {
        super(context, R.raw.simple_vertex_shader, R.raw.simple_fragment_shader);

        // Populate the the uniform and attribute locations
        uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX); // The matrix uniform location
        uColorLocation = GLES20.glGetUniformLocation(program, U_COLOR); // The color uniform location

        // These names must match the shader source; a missing or unused name yields -1.
        aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
    }

    // Update the uniforms with the latest matrix and color values
    public void setUniforms(float[] matrix, OpenGLColor color) {
        // matrix must hold 16 floats from index 0 in column-major order, since transpose is false.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);

        // Set color (RGBA)
        GLES20.glUniform4f(uColorLocation, color.r, color.g, color.b, color.a);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

}
