package com.telmelia.android.videoprofile.camera.gl.util

/**
 * The full-screen quad GlFilter draws as a triangle strip, with its texture coordinates.
 */
object VertexData {
    private val VERTICES = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    private val TEXTURE = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    fun vertices(): FloatArray = VERTICES.copyOf()

    fun textureCoordinates(): FloatArray = TEXTURE.copyOf()

    /**
     * Texture coordinates turned by rotation (clockwise, in quarter turns), then mirrored.
     */
    fun rotatedTextureCoordinates(rotation: Rotation, flipHorizontal: Boolean, flipVertical: Boolean): FloatArray {
        val coords = TEXTURE.copyOf()
        repeat(rotation.ordinal) {
            for (i in coords.indices step 2) {
                val x = coords[i]
                coords[i] = coords[i + 1]
                coords[i + 1] = 1f - x
            }
        }
        for (i in coords.indices step 2) {
            if (flipHorizontal) coords[i] = 1f - coords[i]
            if (flipVertical) coords[i + 1] = 1f - coords[i + 1]
        }
        return coords
    }
}
