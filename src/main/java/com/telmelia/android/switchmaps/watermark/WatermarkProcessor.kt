package com.telmelia.android.switchmaps.watermark

import com.telmelia.android.switchmaps.Anchor
import com.telmelia.android.switchmaps.ScaleType
import java.io.File
import java.io.IOException

/**
 * Stand-in for the video re-encoder that burns the watermark into a gallery clip (video encoding is
 * native code on the device). It writes the clip to the destination unchanged and reports through
 * the listener, as the encoder does when it finishes.
 */
class WatermarkProcessor(private val srcPath: String, private val destPath: String) {
    var anchor: Anchor? = null
    var scaleType: ScaleType? = null
    var transform: FrameTransform? = null
    var callback: Listener? = null

    interface Listener {
        fun onProgress(progress: Double)
        fun onError(e: Exception?)
        fun onCompleted()
    }

    fun start() {
        try {
            val dest = File(destPath)
            dest.parentFile?.mkdirs()
            File(srcPath).copyTo(dest, overwrite = true)
            callback?.onProgress(1.0)
            callback?.onCompleted()
        } catch (e: IOException) {
            callback?.onError(e)
        }
    }
}
