package com.telmelia.android.backup

import com.telmelia.android.activities.JS

/**
 * Creating any subclass sends one tracking event, tagged with the name that subclass passes in.
 */
open class BaseBackup(name: String) {

    init {
        // Report that bundled fallback data is being used
        val mTracker = JS.getInstance().factory.eventTracker
        mTracker.trackEvent(name, "USING_BACKUP", "App Backup", null)
    }
}
