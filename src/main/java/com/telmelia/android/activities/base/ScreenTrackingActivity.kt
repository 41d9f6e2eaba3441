/*
 * Gallery-based activity that calls super first and then reports resume and stop to ScreenTracker,
 * as BaseActivity does.
 */
package com.telmelia.android.activities.base

import com.telmelia.android.gallery.BaseGalleryActivity

abstract class ScreenTrackingActivity : BaseGalleryActivity() {
    override fun onResume() {
        super.onResume()
        ScreenTracker.onScreenResumed()
    }

    override fun onStop() {
        super.onStop()
        ScreenTracker.onScreenStopped()
    }
}
