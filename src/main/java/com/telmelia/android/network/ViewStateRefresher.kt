package com.telmelia.android.network

import com.telmelia.android.api.ViewStateUpdater
import com.telmelia.android.profilepage.events.RefreshEvent

/**
 * Posts a RefreshEvent on the app's event bus, so profile screens that are open reload the profile
 * the answer changed.
 */
class ViewStateRefresher : ViewStateUpdater {
    override fun showProgress(profileId: String?, profileChecksum: String, contextualDpp: Boolean) {
        RefreshEvent().post()
    }
}
