precision mediump float;
varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform highp float params;

void main()
{
    vec4 centre = texture2D(inputImageTexture, textureCoordinate);
    vec4 blur = centre;
    blur += texture2D(inputImageTexture, textureCoordinate + vec2(singleStepOffset.x, 0.0));
    blur += texture2D(inputImageTexture, textureCoordinate - vec2(singleStepOffset.x, 0.0));
    blur += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, singleStepOffset.y));
    blur += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, singleStepOffset.y));
    blur /= 5.0;
    gl_FragColor = mix(centre, blur, params);
}
