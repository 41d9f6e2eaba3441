/*
 * Returns the default display's height in pixels by filling a fresh DisplayMetrics from the
 * WindowManager system service.
 */
package com.telmelia.android.videoprofile.camera.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

class ScreenUtils {
    companion object {
        fun getScreenHeight(context: Context?): Int {
            val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.heightPixels
        }
    }

}
