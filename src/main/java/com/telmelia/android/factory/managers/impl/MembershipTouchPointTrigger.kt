/*
 * Decides after a skipped card whether to show a membership offer. On certain skip counts, for
 * eligible unpaid users who have not seen it yet, it marks the offer seen, fetches the profile
 * payload and starts the accept-layer activity with the result.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.api.ViewStateUpdater
import com.telmelia.android.cal.membershiptouchpoint.MembershipProfileFetcher
import com.telmelia.android.cal.membershiptouchpoint.MembershipProfileListener
import com.telmelia.android.cal.membershiptouchpoint.MembershipTouchPointAcceptLayerActivity
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.utils.AppUtils2
import java.util.HashMap

class MembershipTouchPointTrigger(
    private val context: Context,
    private val apiManager: MembershipProfileFetcher
) : ViewStateUpdater {

    private fun canShowTouchPoint(): Boolean {
        val userSessionStore = JS.getInstance().factory.userSessionStore
        return userSessionStore.isTouchPointEligible() &&
                !userSessionStore.isPaidMember()
    }

    override fun showProgress(skippedCardsCount: Int, profileChecksum: String, hasFreeInteraction: Boolean) {
        if (hasFreeInteraction) return

        // Counts 1, 3, 5, 10, 15 and so on trigger, while 2, 4 and 6 do not; 0 also passes, since
        // 0 % 5 is 0.
        val shouldTrigger = skippedCardsCount == 1 || skippedCardsCount == 3 || skippedCardsCount % 5 == 0

        if (shouldTrigger &&
            !JS.getInstance().factory.userSessionStore.hasSeenTouchPoint() &&
            canShowTouchPoint()
        ) {
            // Marked seen before the fetch, so a failed or empty response still uses up the single
            // showing.
            JS.getInstance().factory.userSessionStore.setTouchPointSeen(true)

            val payload = HashMap<String, String>()
            payload["profilechecksum"] = profileChecksum
            AppUtils2.removeNullValues(payload)

            apiManager.fetchProfile(payload, object : MembershipProfileListener {
                override fun onProfileLoaded(profile: TemplateMemberShipTouchPointModel?) {
                    // A null profile or a null profiles list ends quietly, with no screen shown.
                    if (profile == null || profile.profiles == null) return
                    MembershipTouchPointAcceptLayerActivity.start(context, profile)
                }
            })
        }
    }
}
