package com.telmelia.android.feedbackcall

import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.reportabuse.AbuseReasonItem

/**
 * Carries one chosen AbuseReasonItem, which the activity's main-thread subscriber forwards to the
 * presenter.
 */
class FeedbackSelectionEvent(private val abuseReason: AbuseReasonItem) : Event() {

    fun getAbuseReason(): AbuseReasonItem {
        return abuseReason
    }
}
