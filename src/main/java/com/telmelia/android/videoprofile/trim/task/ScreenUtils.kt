/*
 * Returns the display width in pixels, read from the application context's resources.
 */
package com.telmelia.android.videoprofile.trim.task

import com.telmelia.android.utils.AppContextProvider

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int {
        val resources = AppContextProvider.context.resources
        return resources.displayMetrics.widthPixels
    }
}
