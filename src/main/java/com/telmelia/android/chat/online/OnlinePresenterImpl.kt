/*
 * Presenter for the online contacts screen. It prepares the view, records an analytics event on
 * refresh, and switches between the list and the empty state as contact lists and error events
 * arrive.
 */
package com.telmelia.android.chat.online

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.mvp2.ErrorEvent

class OnlinePresenterImpl(
    private val analyticsManager: EventTracker,
    private val preferencesManager: UserSessionStore
) :
    OnlinePresenter() {

    /**
     * The list is set up before observation starts so that incoming data finds the adapter in
     * place.
     */
    override fun loadView() {

        view?.let {
            it.setupRecyclerView()
            it.observeData()
            it.hideRefreshButton()
        }
    }

    override fun onRefreshClicked() {
        val category = "Acceptances Screen"
        val action = "Load online Matches"
        // Throws if no login info is stored.
        val gender = preferencesManager.getUserLoginInfo()!!.gender
        analyticsManager.trackEvent(category, action, gender, null)
    }

    override fun onStatusChanged(errorEvent: ErrorEvent?) {

        if(errorEvent?.code == 2) {
            view?.showEmptyState()
        }
    }

    /**
     * The list is passed on even when empty so the adapter clears its rows.
     */
    override fun onOnlineUsersChanged(updatedOnlineUsers: MutableList<RealTimeChatContactModel>) {
        view?.let { view ->
            view.showOnlineUsers(updatedOnlineUsers)
            if (updatedOnlineUsers.isNotEmpty()) {
                view.showRecyclerView()
            } else {
                view.showEmptyState()
            }
        }
    }
}
