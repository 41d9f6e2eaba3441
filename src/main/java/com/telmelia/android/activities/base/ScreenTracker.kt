package com.telmelia.android.activities.base

/**
 * ScreenTracker Put screen view tracking code here
 */
object ScreenTracker {

    /**
     * Lifecycle hooks called from BaseActivity and ScreenTrackingActivity on stop and resume.
     */
    fun onScreenStopped() {

    }

    fun onScreenResumed() {

    }
}
