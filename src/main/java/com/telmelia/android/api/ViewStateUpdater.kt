package com.telmelia.android.api

interface ViewStateUpdater {
    /**
     * Called after an answer from the profile API for the given profile, telling open views that
     * their profile state is stale.
     */
    fun showProgress(profileId: String?, profileChecksum: String, contextualDpp: Boolean)
}
