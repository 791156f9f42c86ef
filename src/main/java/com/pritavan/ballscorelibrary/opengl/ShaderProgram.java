/*
 * Base for GL shader programs. The constructor reads vertex and fragment shader source from raw
 * resources, links them through ShaderHelper and keeps the resulting handle. Subclasses use that
 * handle to look up uniform and attribute locations by the shared name constants.
 */
package com.pritavan.ballscorelibrary.opengl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.pritavan.ballscorelibrary.utils.TextResourceReader;

public class ShaderProgram {

    public static final int TYPE_COLOR_PROGRAM = 0;
    public static final int TYPE_TEXTURE_PROGRAM = 1;

    /**
     * These strings must match the variable names in the GLSL source exactly; a name the linked
     * program lacks gets location -1, and GL ignores uniform calls made on -1.
     */
    protected static final String U_MATRIX = "u_Matrix";
    protected static final String U_TEXTURE_UNIT = "u_TextureUnit";
    protected static final String U_COLOR = "u_Color";


    protected static final String A_POSITION = "a_Position";
    protected static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";


    protected static final String U_BALL_LOCATIONS = "u_BallLocations";
    protected static final String U_NUMBER_OF_BALLS = "u_NumberOfBalls";

    protected static final String U_TEXTURE_COORDS = "u_TextureCoords";
    protected static final String U_TEXTURE_ATLAS_SIZE = "u_TextureAtlasSize";

    protected static final String U_VECTOR_TO_LIGHT = "u_VectorToLight";
    protected static final String A_NORMAL = "a_Normal";

    protected static final String A_COLOR = "a_Color";
    protected static final String V_COLOR = "v_Color";

    protected static final String U_BACKGROUND_COLOR = "u_Background_Color";
    protected static final String U_BORDER_COLOR = "u_Border_Color";


    private static final String TAG = "ShaderProgram";


    protected final  int program;


    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId){
        program = ShaderHelper.buildProgram(TextResourceReader.readTextFileFromResource(
                context, vertexShaderResourceId), TextResourceReader.readTextFileFromResource(context, fragmentShaderResourceId));
    }

    /**
     * Must be called before any setUniforms call, since glUniform calls act on the current
     * program.
     */
    public void useProgram(){
        GLES20.glUseProgram(program);
    }

    public boolean isProgram(){
        // False when the handle is 0 or does not name a program object.
        return GLES20.glIsProgram(program);
    }

    public int getProgramHandle (){
        return program;
    }

    public void logProgramHandle(){
        Log.d(TAG, "ProgramHandle: " + program);
    }

}
