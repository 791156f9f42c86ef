package com.pritavan.ballscorelibrary.opengl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles and links GL programs. Failures are logged and give 0, never an exception.
 */
public class ShaderHelper {

    private static final String TAG = "ShaderHelper";

    /**
     * Returns the linked program, or 0 if a source is null or a shader or the program fails.
     */
    public static int buildProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = 0;
        if (vertexShader != 0 && fragmentShader != 0) {
            program = GLES20.glCreateProgram();
        }
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            final int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] == 0) {
                Log.w(TAG, "Linking failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Flagged for deletion only; an attached shader lives as long as its program.
        if (vertexShader != 0) GLES20.glDeleteShader(vertexShader);
        if (fragmentShader != 0) GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = source == null ? 0 : GLES20.glCreateShader(type);
        if (shader == 0) {
            Log.w(TAG, "Could not create shader of type " + type);
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.w(TAG, "Compiling failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
