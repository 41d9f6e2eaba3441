package com.telmelia.android.api

interface ViewStateUpdater {
    /**
     * Called after the answer to an accepted interest with the count of profiles viewed and the
     * accepted profile's checksum; MembershipTouchPointTrigger implements it (the membership accept layer).
     */
    fun showProgress(skippedCardsCount: Int, profileChecksum: String, hasFreeInteraction: Boolean)
}
