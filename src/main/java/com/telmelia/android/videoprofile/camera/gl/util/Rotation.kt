package com.telmelia.android.videoprofile.camera.gl.util

/** Rotation of the texture coordinates that VertexData.rotatedTextureCoordinates applies. */
enum class Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
