/*
 * Chooses which renewal panel the view shows and handles the offer, close and help actions. Each
 * action updates the view first. Then, when the URL passes CommonUtils.isValidString and
 * TokenProvider.isEnabled returns true, it sends the URL through fetchStatus with a listener that
 * ignores both callbacks. Error text comes from the error_type string array, which is loaded once
 * at construction. Analytics events go under the "Renewal CAL" category with the user id from the
 * session store.
 */
package com.telmelia.android.cal.renewalcal

import com.freshchat.consumer.sdk.FaqOptions
import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO

class RenewalCalPresenterImpl(
    private val calApiManager: ProfileVerificationListener,
    private val analyticsManager: EventTracker,
    private val networkManager: TokenProvider,
    resourceResolver: StringResolver,
    private val preferencesManager: UserSessionStore,
) : RenewalCalPresenter() {
    /**
     * Index 4 of this array is the message shown whenever isEnabled returns false.
     */
    private val errorMessages: Array<String> = resourceResolver.getStringArray(R.array.error_type)

    override fun onOfferAccepted(WebviewUrl: String?) {
        // When isEnabled is false, only the error is shown: no navigation and no request.
        if (!networkManager.isEnabled()) {
            getView()!!.showError(errorMessages[4])
        }else{
            // openWelcomeWebView also finishes the activity, and the URL request still goes out
            // afterwards.
            getView()!!.openWelcomeWebView()
                if (CommonUtils.isValidString(WebviewUrl)) {
                    calApiManager.fetchStatus(WebviewUrl, object :
                        ProfileVerificationListener.ScreenActionListener{
                        override fun onVerified() {

                        }

                        override fun onDismissed() {

                        }
                    })
                }
        }
    }

    override fun onCloseRenewal( url: String?) {
        // The screen closes first. If the URL is invalid or isEnabled is false, the request is
        // skipped and no error is shown.
        getView()!!.closeScreen()
        if (CommonUtils.isValidString(url) && networkManager!!.isEnabled()) {
            val onStatusChangeListener: ProfileVerificationListener.ScreenActionListener =
                object : ProfileVerificationListener.ScreenActionListener {
                    override fun onVerified() {}
                    override fun onDismissed() {}
                }
            calApiManager!!.fetchStatus(url, onStatusChangeListener)
        }
    }

    override fun loadCalResponse(calResponseVO: CalResponseVO) {
        // The layout id picks which renewal variant is shown
        if ("36".equals(calResponseVO.layedId, ignoreCase = true)) {
            getView()!!.showTimeRunningRenewal()
        } else if ("38".equals(calResponseVO.layedId, ignoreCase = true)) {
            getView()!!.showBestOfferRenewal()
        } else {
            getView()!!.showExpiringRenewal()
        }
    }

    override fun onHelpRequested( url: String?) {

        // Restrict contact-us to the Service and Membership tags.

        val selectedTags = ArrayList<String>()
        selectedTags.add("Service")
        selectedTags.add("Membership")
        val options = FaqOptions().filterContactUsByTags(
            selectedTags, "Conversation"
        )
        // The FAQ opens and the help event is logged before the URL is checked.
        getView()!!.showFaq(options)

        val profileId: String? = preferencesManager!!.getUserId()
        analyticsManager!!.trackEvent("Renewal CAL", "Contact us for any HELP", profileId, null)

        if (CommonUtils.isValidString(url)) {
            if (networkManager!!.isEnabled()) {
                val onStatusChangeListener: ProfileVerificationListener.ScreenActionListener =
                    object : ProfileVerificationListener.ScreenActionListener {
                        override fun onVerified() {}
                        override fun onDismissed() {}
                    }
                calApiManager!!.fetchStatus(url, onStatusChangeListener)
            } else {
                // Unlike onCloseRenewal, a valid URL with isEnabled false produces the error
                // message here.
                getView()!!.showError(errorMessages[4])
            }
        }
    }

    override fun trackEvent(item: String?) {
        val profileId: String? = preferencesManager!!.getUserId()
        // Logs the given key under the "Renewal CAL" category, with a profile id that may be null.
        analyticsManager.trackEvent("Renewal CAL", item, profileId, null)
    }
}
