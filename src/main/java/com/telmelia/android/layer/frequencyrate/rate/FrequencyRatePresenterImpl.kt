/*
 * Handles rate-us choices by logging an analytics event and then driving the attached view. Yes
 * and No record a response, which FrequencyRatePolicy checks before any later unforced prompt.
 * Close and remind-later only log and close.
 */
package com.telmelia.android.layer.frequencyrate.rate

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore

class FrequencyRatePresenterImpl(private val analyticsManager: EventTracker, private val preferences: UserSessionStore) : FrequencyRatePresenter() {
    override fun onCloseRequested() {
        logEvent("CLOSE_FREQ")
        attachedView!!.close()
    }

    override fun onYesSelected() {
        logEvent("YESP_FREQ")
        preferences.setRespondedToRatePrompt()
        attachedView!!.openMarketListing()
    }

    override fun onNoSelected() {
        logEvent("YESN_FREQ")
        preferences.setRespondedToRatePrompt()
        attachedView!!.showReportProblem()
    }

    override fun onRemindLaterSelected() {
        logEvent("REMIND_FREQ")
        attachedView!!.close()
    }

    /**
     * Each event uses this class's simple name as its category and the logged-in user's gender, or
     * null when no login info is stored.
     */
    private fun logEvent(actionName: String) {
        val loginData = preferences.getUserLoginInfo()
        analyticsManager.trackEvent(FrequencyRatePresenterImpl::class.java.simpleName, actionName, loginData?.gender, null)
    }
}
