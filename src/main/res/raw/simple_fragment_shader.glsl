precision mediump float;

uniform vec4 u_Color;

void main()
{
    // Premultiplied, as the renderer blends with GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
    gl_FragColor = vec4(u_Color.rgb * u_Color.a, u_Color.a);
}
