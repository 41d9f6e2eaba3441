/*
 * Sends a notification tap to an inbox screen chosen by the "landingPage" extra ("4" or "5") and
 * then closes. When the extra is missing, it returns before finish.
 */
package com.telmelia.android.activities

import android.os.Bundle

import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.SectionConfig.ProfileFilter

class NotificationLanding : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val landingPage = intent.getStringExtra("landingPage")
        if (landingPage == null) return
        when (landingPage) {
            "4" -> ActivityNavigator.openInboxWithLink(11, this, "", false)
            "5" -> ActivityNavigator.openInboxMatched(this, 15, ProfileFilter.ALL_PROFILE.value, 15, "1")
        }
        finish()
    }
}
