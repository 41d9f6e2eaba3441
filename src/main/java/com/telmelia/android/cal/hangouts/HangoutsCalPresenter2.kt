/*
 * Fills a hangout invitation screen from a CalResponseVO and handles its accept and close actions.
 * loadHangout pushes each text field to the attached view only when it has text. The accept and
 * close actions each send a status request through the CalManager, but only while the
 * NetworkManager reports it is enabled and the URL has text. Every close is tracked as an
 * analytics event before the screen closes. Error messages come from a string array resource that
 * is read once at construction.
 */
package com.telmelia.android.cal.hangouts

import com.telmelia.android.R
import com.telmelia.android.cal.ProfileVerificationListener as CalManager
import com.telmelia.android.api.EventTracker as AnalyticsManager
import com.telmelia.android.api.TokenProvider as NetworkManager
import com.telmelia.android.api.UserSessionStore as PreferencesManager
import com.telmelia.android.api.StringResolver as ResourceResolver
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO

class HangoutsCalPresenter2(
    private val mCalApiManager: CalManager,
    private val mAnalyticsManager: AnalyticsManager,
    private val mNetworkManager: NetworkManager,
    resourceResolver: ResourceResolver,
    private val preferencesManager: PreferencesManager
) : HangoutsCalPresenter() {
    /**
     * Indices 1 and 4 are read below, so the array must hold at least five entries or an
     * ArrayIndexOutOfBoundsException is thrown at the point of use.
     */
    private val errorTypes: Array<String> = resourceResolver.getStringArray(R.array.error_type)

    override fun loadHangout(calResponseVO: CalResponseVO.HangoutCal) {
        mAnalyticsManager.trackScreen("SignupCAL")
        // Throws if no view is attached; each field below is set only when it has text, so empty
        // fields leave the view's layout defaults in place.
        val view = view!!
        if (CommonUtils.hasText(calResponseVO.mainMessage)) {
            view.setHeading(calResponseVO.mainMessage)
        }
        if (CommonUtils.hasText(calResponseVO.eventDisplayName)) {
            view.setDisplayName(calResponseVO.eventDisplayName)
        }
        if (CommonUtils.hasText(calResponseVO.eventDate)) {
            view.setEventDate(calResponseVO.eventDate)
        }
        if (CommonUtils.hasText(calResponseVO.eventTime)) {
            view.setEventTime(calResponseVO.eventTime)
        }
        if (CommonUtils.hasText(calResponseVO.eventName)) {
            view.setSubtitle(calResponseVO.eventName)
        }
        // subText is the one field whose absence actively hides a view part; a missing subTipText
        // leaves the second promo untouched.
        if (CommonUtils.hasText(calResponseVO.subText)) {
            view.setPromoOne(calResponseVO.subText)
        } else {
            view.hidePromo()
        }
        if (CommonUtils.hasText(calResponseVO.subTipText)) {
            view.setPromoTwo(calResponseVO.subTipText)
        }
        if (CommonUtils.hasText(calResponseVO.bottomMessage)) {
            view.setDescription(calResponseVO.bottomMessage)
        }
        if (CommonUtils.hasText(calResponseVO.buttonText)) {
            view.setYesButtonText(calResponseVO.buttonText)
        }
        if (CommonUtils.hasText(calResponseVO.eventImageUrl)) {
            view.loadImage(calResponseVO.eventImageUrl)
        }
    }

    override fun closeWithUrl(closeUrl: String?) {
        // Tracked before closing, with the fixed label "Close", so every close is counted even
        // when no request follows.
        onYesTextTracked("Close")
        view!!.closeScreen()
        // Unlike onYesClicked, a close while offline shows no message and sends nothing.
        if (CommonUtils.hasText(closeUrl) && mNetworkManager.isEnabled()) {
            mCalApiManager.fetchStatus(closeUrl, CloseCallback())
        }
    }

    /**
     * Online with an empty URL, no loader is shown and no request is made.
     */
    override fun onYesClicked(requestUrl: String?) {
        if (mNetworkManager.isEnabled()) {
            if (CommonUtils.hasText(requestUrl)) {
                view!!.showLoader()
                // The loader stays visible until ShowCallback hides it in either outcome.
                mCalApiManager.fetchStatus(requestUrl, ShowCallback())
            }
        } else {
            // Offline: show the configured error message
            view!!.showSnackbar(errorTypes[4])
        }
    }

    override fun onYesTextTracked(yesText: String?) {
        // Read on every call, so the event carries the label current at that moment.
        val sessionValue = preferencesManager.getTrackingLabel()
        mAnalyticsManager.trackEvent("SignupCAL", yesText, sessionValue, null)
    }

    /** The invitation accepted: the rules screen opens; a failed request shows the error. */
    private inner class ShowCallback : CalManager.ScreenActionListener {
        override fun onVerified() {
            view.hideLoader()
            view.openHangoutRules()
        }

        override fun onDismissed() {
            view.hideLoader()
            view.showSnackbar(errorTypes[1])
        }
    }

    /**
     * The close request's result is not acted on; the screen was already closed before the request
     * was sent.
     */
    private class CloseCallback : CalManager.ScreenActionListener {
        override fun onVerified() {
        }

        override fun onDismissed() {
        }
    }
}
