/*
 * Extends GlFilter with shaders read from raw resources and two extra uniforms: a per-texel step
 * offset derived from the output size, and one strength value picked by level. onInit looks up
 * both locations and queues level 3. Queued values reach the GPU on the next drawTexture, so they
 * take effect only after the program exists.
 */
package com.telmelia.android.videoprofile.camera.gl

import android.opengl.GLES20
import com.telmelia.android.R
import com.telmelia.android.videoprofile.camera.gl.util.ShaderLoader

class ParameterizedFilter : GlFilter(
    ShaderLoader.readRawResource(R.raw.default_vertex),
    ShaderLoader.readRawResource(R.raw.default_fragment)
) {
    private var singleStepOffsetLocation = 0
    private var paramsLocation = 0
    private var framebuffers: IntArray? = null
    private var textures: IntArray? = null

    private fun setTexelSize(w: Float, h: Float) {
        // The step spans two texels: a 1280x720 output gives (0.0015625, about 0.00278).
        setFloatArray(singleStepOffsetLocation, floatArrayOf(2.0f / w, 2.0f / h))
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseFramebuffer()
    }

    override fun onInit() {
        super.onInit()
        GLES20.glGetUniformLocation(program, "textureTransform")
        singleStepOffsetLocation = GLES20.glGetUniformLocation(program, "singleStepOffset")
        paramsLocation = GLES20.glGetUniformLocation(program, "params")
        setLevel(3)
    }

    override fun onOutputSizeChanged(width: Int, height: Int) {
        super.onOutputSizeChanged(width, height)
        setTexelSize(width.toFloat(), height.toFloat())
    }

    fun releaseFramebuffer() {
        // Each array is deleted as one name and then set to null, so repeated calls do nothing.
        textures?.let {
            GLES20.glDeleteTextures(1, it, 0)
            textures = null
        }
        framebuffers?.let {
            GLES20.glDeleteFramebuffers(1, it, 0)
            framebuffers = null
        }
    }

    fun setLevel(progress: Int) {
        // Level 0 maps to 0.0 and level 1 to 1.0, then the value falls through 0.8, 0.6 and 0.4 to
        // 0.33 at level 5. Any other value queues nothing and leaves the previous value in place.
        when (progress) {
            0 -> {
                setFloat(paramsLocation, 0.0f)
            }
            1 -> {
                setFloat(paramsLocation, 1.0f)
            }
            2 -> {
                setFloat(paramsLocation, 0.8f)
            }
            3 -> {
                setFloat(paramsLocation, 0.6f)
            }
            4 -> {
                setFloat(paramsLocation, 0.4f)
            }
            5 -> {
                setFloat(paramsLocation, 0.33f)
            }
        }
    }
}
