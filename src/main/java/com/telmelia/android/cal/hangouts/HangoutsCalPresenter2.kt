package com.telmelia.android.cal.hangouts

import com.telmelia.android.R
import com.telmelia.android.cal.CalManager
import com.telmelia.android.core.managers.AnalyticsManager
import com.telmelia.android.core.managers.NetworkManager
import com.telmelia.android.core.managers.PreferencesManager
import com.telmelia.android.core.managers.ResourceResolver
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
     * Loaded once at construction. onYesClicked reads index 4 when offline, so the array must hold
     * at least five entries.
     */
    private val errorTypes: Array<String> = resourceResolver.getStringArray(R.array.error_type)

    /**
     * Each field reaches the view only when it has text, and an empty field leaves its view as it
     * was. The sub text is the exception and is hidden explicitly.
     */
    override fun loadHangout(calResponseVO: CalResponseVO.HangoutCal) {
        mAnalyticsManager.trackScreen("SignupCAL")
        // Throws a null pointer if called while no view is attached.
        val view = view!!
        if (CommonUtils.hasText(calResponseVO.mainMessage)) {
            view.showMainMessage(calResponseVO.mainMessage)
        }
        if (CommonUtils.hasText(calResponseVO.eventDisplayName)) {
            view.showEventDisplayName(calResponseVO.eventDisplayName)
        }
        if (CommonUtils.hasText(calResponseVO.eventDate)) {
            view.showEventDate(calResponseVO.eventDate)
        }
        if (CommonUtils.hasText(calResponseVO.eventTime)) {
            view.showEventTime(calResponseVO.eventTime)
        }
        if (CommonUtils.hasText(calResponseVO.eventName)) {
            view.showEventName(calResponseVO.eventName)
        }
        if (CommonUtils.hasText(calResponseVO.subText)) {
            view.showSubText(calResponseVO.subText)
        } else {
            view.hideSubText()
        }
        if (CommonUtils.hasText(calResponseVO.subTipText)) {
            view.showSubTipText(calResponseVO.subTipText)
        }
        if (CommonUtils.hasText(calResponseVO.bottomMessage)) {
            view.showBottomMessage(calResponseVO.bottomMessage)
        }
        if (CommonUtils.hasText(calResponseVO.buttonText)) {
            view.showButtonText(calResponseVO.buttonText)
        }
        if (CommonUtils.hasText(calResponseVO.eventImageUrl)) {
            view.showEventImage(calResponseVO.eventImageUrl)
        }
    }

    /**
     * The close is tracked and the screen closed before any request, so a slow or disabled network
     * never holds the user here. The close URL is sent only when it has text and the network is
     * enabled.
     */
    override fun closeWithUrl(closeUrl: String?) {
        onYesTextTracked("Close")
        view!!.closeScreen()
        if (CommonUtils.hasText(closeUrl) && mNetworkManager.isEnabled) {
            mCalApiManager.fetchStatus(closeUrl, CloseCallback())
        }
    }

    /**
     * Online with an empty URL, the loader is shown but no request is made.
     */
    override fun onYesClicked(requestUrl: String?) {
        if (mNetworkManager.isEnabled) {
            view!!.showLoader()
            if (CommonUtils.hasText(requestUrl)) {
                mCalApiManager.fetchStatus(requestUrl, ShowCallback())
            }
        } else {
            // Offline: show the configured error message
            view!!.showError(errorTypes[4])
        }
    }

    override fun onYesTextTracked(yesText: String?) {
        val sessionValue = preferencesManager.getAnalyticsLabel()
        mAnalyticsManager.trackEvent("SignupCAL", yesText, sessionValue, null)
    }

    private class ShowCallback : CalManager.ScreenActionListener {
        override fun onVerified() {
        }

        override fun onDismissed() {
        }
    }

    private class CloseCallback : CalManager.ScreenActionListener {
        override fun onVerified() {
        }

        override fun onDismissed() {
        }
    }
}
