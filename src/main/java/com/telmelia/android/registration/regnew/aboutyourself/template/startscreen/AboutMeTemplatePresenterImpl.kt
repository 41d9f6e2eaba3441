/*
 * Sends analytics events for the template start screen, picking one of two event-name sets by
 * whether the screen was opened from the registration flow. The flag is plain mutable state
 * written by setFromRegFlow and read by both track calls; until it is set it stays false, so the
 * Incomplete_* names are sent.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.startscreen

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore

class AboutMeTemplatePresenterImpl(
    private val analyticsManager: EventTracker,
    private val preferencesManager: UserSessionStore
) : AboutMeTemplatePresenter() {
    private var fromRegFlow = false

    override fun trackBack() {
        val userSessionId = preferencesManager.getUserSessionId()
        // Each event goes under the REGISTRATION category with the stored session id and a null
        // final argument.
        if (fromRegFlow) analyticsManager.trackEvent("Regis_First_Back", "REGISTRATION", userSessionId, null)
        else analyticsManager.trackEvent("Incomplete_First_Back", "REGISTRATION", userSessionId, null)
    }

    override fun trackLetsStart() {
        val userSessionId = preferencesManager.getUserSessionId()
        if (fromRegFlow) analyticsManager.trackEvent("Regis_LetsStart", "REGISTRATION", userSessionId, null)
        else analyticsManager.trackEvent("Incomplete_First_LetsStart", "REGISTRATION", userSessionId, null)
    }

    override fun setFromRegFlow(fromRegFlow: Boolean) {
        this.fromRegFlow = fromRegFlow
    }
}
