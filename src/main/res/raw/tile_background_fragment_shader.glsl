precision mediump float;

uniform sampler2D u_TextureUnit;
uniform vec4 u_Background_Color;
uniform vec4 u_Border_Color;

varying vec2 v_TextureCoordinates;

void main()
{
    // The sprite's alpha is the tile's shape and its red channel the share of the border colour.
    vec4 mask = texture2D(u_TextureUnit, v_TextureCoordinates);
    vec4 color = mix(u_Background_Color, u_Border_Color, mask.r / max(mask.a, 0.01));
    gl_FragColor = vec4(color.rgb * color.a, color.a) * mask.a;
}
