package com.telmelia.android.videoprofile.camera.orientation

import android.content.Context
import android.view.OrientationEventListener

/**
 * Reports the device angle together with the orientation code the recording and the watermark
 * use: 0 portrait, 1 landscape, 2 portrait turned 180 and 3 landscape turned 180.
 */
abstract class OrientationListener(context: Context?) : OrientationEventListener(context) {

    abstract fun onOrientationUpdate(angle: Int, orientation: Int)

    override fun onOrientationChanged(angle: Int) {
        if (angle == ORIENTATION_UNKNOWN) return
        val orientation = when ((angle + 45) / 90 % 4) {
            1 -> 3
            2 -> 2
            3 -> 1
            else -> 0
        }
        onOrientationUpdate(angle, orientation)
    }
}
