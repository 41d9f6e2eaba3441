package com.telmelia.android.api

interface ViewStateUpdater {
    /**
     * Called after an answer from the profile API with the count of profiles viewed and the viewed
     * profile's checksum; MembershipTouchPointTrigger implements it (the membership accept layer).
     */
    fun showProgress(skippedCardsCount: Int, profileChecksum: String, hasFreeInteraction: Boolean)
}
