/*
 * Mesh contract: bindData attaches attributes to a program, then draw renders them.
 */
package com.pritavan.ballscorelibrary.opengl;

public abstract class Vertices {

    public abstract void bindData(ShaderProgram shaderProgram);

    public abstract void draw();
}
