/*
 * Drives the interest screen through InterestView. initialize shows the loader and caches the
 * logged-in user's gender, which every tracked event then sends. Until initialize runs, the gender
 * is null. onInterestsUpdated pushes the list and its count, then picks the list or the empty
 * state. Every view call is skipped while no view is attached.
 */
package com.telmelia.android.chat.interest

import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.mvp2.ErrorEvent

class InterestPresenterImpl(
    private val analyticsManager: EventTracker,
    private val preferencesManager: UserSessionStore,
) : InterestPresenter() {

    private var gender: String? = null

    private fun trackEvent(action: String, label: String?) {
        analyticsManager.trackEvent(
            action,
            label,
            gender,
            null
        )
    }

    override fun initialize() {
        view?.apply {
            hideLoader()
            // Hide then show, so the loader always ends up visible.
            showLoader()
            // Without login info, gender keeps its previous value.
            if (preferencesManager.getUserLoginInfo() != null) {
                gender = preferencesManager.getUserLoginInfo()!!.gender
            }
        }
    }


    override fun trackInterestSection(isInterestMessage: Boolean) {
        val label = if (isInterestMessage) {
            "Messenger_InterestMessage"
        } else {
            "Messenger_AllInterests"
        }
        trackEvent("Interest section", label)
    }


    override fun onInterestsUpdated(updatedInterests: List<RealTimeChatContactModel>) {
        view?.apply {
            showInterests(updatedInterests)
            showInterestCount(updatedInterests.size)
            if (updatedInterests.isNotEmpty()) showList() else showEmptyState()
        }

    }

    override fun onActionResult(event: ErrorEvent?) {
        // Only code 1 switches to the empty state. Null events and other codes are ignored.
        if (event != null && event.code == 1) {
            view?.showEmptyState()
        }
    }
}
