/*
 * Declares the operations the chat list screen calls on its presenter, which is tied to
 * ContactListingView through BasePresenter. They cover the first load and refreshes of contacts,
 * resuming, tab changes and opening a tab, deep links, opening a notification message, handling
 * missed calls and hangout state.
 */
package com.telmelia.android.chat.contactlisting.view

import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.myjs.actions.HangoutStartedEvent

/** What the chat list screen asks of its presenter (ContactListingPresenter2). */
abstract class ContactListingPresenter : BasePresenter<ContactListingView>() {
    abstract val isHangoutTabShown: Boolean
    abstract val isHangoutAvailable: Boolean

    abstract fun loadInitialData()
    abstract fun onMissedCallHandled()
    abstract fun isValidDeepLink(values: List<String?>?): Boolean
    abstract fun onResumed()
    abstract fun refreshContacts()
    abstract fun onTabChanged(currentItem: Int)
    abstract fun openTab(fromHangoutStrip: Boolean, tabType: ChatTabsAdapter.Tab)
    abstract fun openNotificationMessage(source: String?, gcmId: String?)
    abstract fun onUnreadTabShown(itemPosition: Int)
    abstract fun onHangoutStarted(hangoutStartedEvent: HangoutStartedEvent?)
}
