/*
 * Holds GLES 2.0 helpers in the companion of an enum with no constants. createTextures allocates
 * empty textures and applies setTextureParameters to each, and bindFramebufferTexture attaches one
 * as the colour target until unbindFramebuffer restores the default framebuffer. Every call needs
 * a current GL context on the calling thread.
 */
package com.telmelia.android.videoprofile.camera.util

import android.opengl.GLES20

enum class GlUtils {
    ;

    companion object {
        fun bindFramebufferTexture(framebuffer: Int, texture: Int) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
            GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                texture,
                0
            )
        }

        fun createTextures(count: Int, textures: IntArray, offset: Int, textureFormat: Int, width: Int, height: Int) {
            // Fills textures[offset] through textures[offset + count - 1]. With count 2 and offset
            // 1 that is indices 1 and 2, so the array needs at least offset + count slots.
            GLES20.glGenTextures(count, textures, offset)
            var texture: Int
            for (i in 0 until count) {
                texture = textures[offset + i]

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
                GLES20.glTexImage2D(
                    GLES20.GL_TEXTURE_2D,
                    0,
                    textureFormat,
                    width,
                    height,
                    0,
                    textureFormat,
                    GLES20.GL_UNSIGNED_BYTE,
                    null
                )

                setTextureParameters()
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        }

        fun unbindFramebuffer() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        }

        fun setTextureParameters() {
            // Acts on whichever texture is bound to GL_TEXTURE_2D, which is why createTextures
            // calls it while each new texture is bound.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
        }
    }
}
