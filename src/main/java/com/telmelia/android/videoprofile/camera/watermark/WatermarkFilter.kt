/*
 * Draws a bitmap watermark over the output of the base overlay filter while enabled. draw()
 * renders the base, then uses VideoCameraFragment.recordOrientation to pick a bitmap and a small
 * viewport in one corner. It decodes and uploads the bitmap again only when that orientation
 * differs from the one seen on the previous frame. It then blends an inner overlay filter into the
 * viewport and restores the full surface viewport. lastMode is -1 after construction or disabling;
 * in that state setEnabled(true) adopts the current orientation, and the next frame reloads the
 * bitmap. onSizeChanged supplies the surface size that corner placement and the restore depend on.
 */
package com.telmelia.android.videoprofile.camera.watermark

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.opengl.GLUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.videoprofile.camera.VideoCameraFragment
import com.telmelia.android.videoprofile.camera.util.MatrixUtils

class WatermarkFilter(resources: Resources) : BaseOverlayFilter(resources) {
    /**
     * Inner filter that draws the watermark texture; its onInit override does nothing.
     */
    private val overlayFilter: BaseOverlayFilter
    private var watermarkBitmap: Bitmap? = null

    /**
     * Viewport size for the watermark; 0 means half the bitmap's pixel size.
     */
    private var width = 0
    private var height = 0

    private var surfaceWidth = 0
    private var surfaceHeight = 0

    /**
     * GL texture name for the watermark, generated on the first upload and reused afterwards.
     */
    private val textureIds = IntArray(1)

    private var enabled = false
    private var lastMode = -1

    init {
        overlayFilter = DefaultWatermarkFilter(resources, resources)
    }

    fun setWatermarkSize(x: Int, y: Int, width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setEnabled(enable: Boolean) {
        this.enabled = enable
        // Disabling releases the overlay, recycles the bitmap and resets lastMode, so the next
        // enabled frame decodes and uploads again.
        if (!enable) {
            overlayFilter.release()
            uploadWatermark()
            recycleWatermark()
            lastMode = -1
        } else {
            syncMode()
        }
    }

    fun recycleWatermark() {
        // The reference is kept after recycling; uploadWatermark checks isRecycled and skips such
        // a bitmap.
        watermarkBitmap?.recycle()
    }

    private fun loadWatermark() {
        // Values 1, 2 and 3 select their own drawables; any other value takes the portrait one.
        when (VideoCameraFragment.recordOrientation) {
            1 -> {
                watermarkBitmap = BitmapFactory.decodeResource(JS.getInstance().resources, R.drawable.video_watermark_land)
                AppLogger.log("watermark", "land")
            }
            2 -> {
                AppLogger.log("watermark", "land por rev")
                watermarkBitmap = BitmapFactory.decodeResource(JS.getInstance().resources, R.drawable.video_watermark_por_180)
            }
            3 -> {
                AppLogger.log("watermark", "land rev")
                watermarkBitmap = BitmapFactory.decodeResource(JS.getInstance().resources, R.drawable.video_watermark_land_180)
            }
            else -> {
                AppLogger.log("watermark", "por")
                watermarkBitmap = BitmapFactory.decodeResource(JS.getInstance().resources, R.drawable.video_watermark_por)
            }
        }
    }

    private fun uploadWatermark() {
        watermarkBitmap?.let { bitmap ->
            if (!bitmap.isRecycled) {
                // The upload uses texture unit 3, and texImage2D copies the bitmap into level 0 of
                // the bound texture.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3)
                if (textureIds[0] == 0) {
                    GLES20.glGenTextures(1, textureIds, 0)
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0])
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, 0)
                val m = overlayFilter.matrix
                MatrixUtils.flip(m, false, true)
                overlayFilter.setTexture(textureIds[0])
            }
        }
    }

    /**
     * Before the first frame with the watermark, takes over the current
     * orientation as the recording orientation.
     */
    private fun syncMode() {
        // Applies only while no frame has been drawn since construction or disabling.
        if (lastMode == -1) {
            if (VideoCameraFragment.orientation != VideoCameraFragment.recordOrientation) {
                VideoCameraFragment.recordOrientation = VideoCameraFragment.orientation
            }
        }
    }

    /**
     * Draws the watermark into a small viewport placed according to the
     * recording orientation, then restores the full viewport.
     */
    override fun draw() {
        super.draw()
        if (!enabled) {
            return
        }
        // Exceptions from decoding or placement are swallowed, so the blend, the overlay draw and
        // the viewport restore below still run for this frame.
        try {
            when (VideoCameraFragment.recordOrientation) {
                1 -> {
                    // reload the watermark when the orientation changed since the last frame
                    if (lastMode != VideoCameraFragment.recordOrientation) {
                        loadWatermark()
                        uploadWatermark()
                    }
                    val bitmap = watermarkBitmap!!
                    // Example: a 1280x720 surface, a 200x100 bitmap and margins of 20 give x =
                    // 1280 - (100 + 20) = 1160 and y = 720 - (50 + 20) = 650. The 100x50 box then
                    // ends 20 pixels from the right and top edges.
                    val currentX = surfaceWidth - (bitmap.width / 2 + rightMargin)
                    val currentY = surfaceHeight - (bitmap.height / 2 + bottomMargin)
                    val vw = if (width == 0) bitmap.width / 2 else width
                    val vh = if (height == 0) bitmap.height / 2 else height
                    GLES20.glViewport(currentX, currentY, vw, vh)
                }
                3 -> {
                    if (lastMode != VideoCameraFragment.recordOrientation) {
                        loadWatermark()
                        uploadWatermark()
                    }
                    val bitmap = watermarkBitmap!!
                    val vw = if (width == 0) bitmap.width / 2 else width
                    val vh = if (height == 0) bitmap.height / 2 else height
                    // The margins are used directly as the origin, which places the box near the
                    // viewport origin corner.
                    GLES20.glViewport(rightMargin, bottomMargin, vw, vh)
                }
                2 -> {
                    if (lastMode != VideoCameraFragment.recordOrientation) {
                        loadWatermark()
                        uploadWatermark()
                    }
                    val bitmap = watermarkBitmap!!
                    val vw = if (width == 0) bitmap.width / 2 else width
                    val vh = if (height == 0) bitmap.height / 2 else height
                    // Placed at (1, 1) regardless of the margins.
                    GLES20.glViewport(1, 1, vw, vh)
                }
                else -> {
                    if (lastMode != VideoCameraFragment.recordOrientation) {
                        loadWatermark()
                        uploadWatermark()
                    }
                    val bitmap = watermarkBitmap!!
                    // Anchored to the right edge as in case 1, but at bottomMargin vertically.
                    val currentX = surfaceWidth - (bitmap.width / 2 + rightMargin)
                    val vw = if (width == 0) bitmap.width / 2 else width
                    val vh = if (height == 0) bitmap.height / 2 else height
                    GLES20.glViewport(currentX, bottomMargin, vw, vh)
                }
            }
        } catch (e: Exception) {
        }

        // Recorded even when placement threw, so that orientation is not reloaded until it
        // changes.
        lastMode = VideoCameraFragment.recordOrientation
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(768, 772)
        overlayFilter.draw()
        GLES20.glDisable(GLES20.GL_BLEND)
        // Restores the full viewport from the stored surface size so later draws cover the whole
        // surface.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
    }

    override fun onRelease() {
        super.onRelease()
        overlayFilter.release()
        uploadWatermark()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        this.surfaceWidth = width
        this.surfaceHeight = height
        // The overlay receives the full surface size even though it draws into a smaller viewport.
        overlayFilter.setSize(width, height)
    }

    private class DefaultWatermarkFilter(resources: Resources, resources2: Resources) : BaseOverlayFilter(resources2) {
        override fun onInit() {
            // no-op
        }
    }

    companion object {
        @JvmField
        var rightMargin = 20
        @JvmField
        var bottomMargin = 20
    }
}
