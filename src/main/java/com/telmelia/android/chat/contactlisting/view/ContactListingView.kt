/*
 * Declares what ContactListingPresenter can ask of the chat list screen: leave it (login, hangout
 * home, finish), build its toolbar and tabs, pick the first tab from the launching intent, show
 * the hangout strip, refresh data, and show or drop the offline snackbar.
 */
package com.telmelia.android.chat.contactlisting.view

import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.mvp.MvpView

/** The chat list screen (RealTimeChatContactActivity) as ContactListingPresenter drives it. */
interface ContactListingView : MvpView {
    fun openLogin()
    fun closeScreen()
    fun openHangoutHome()
    fun setHangoutRuleLink(visibility: Int, text: String)
    fun setupToolbar()
    fun updateTabs(tabs: List<ChatTabsAdapter.Tab>)
    fun setupTabs()
    fun setTabTypeExtra(hangoutTabShown: Boolean)
    fun handleMissedCallIntent(hangoutTabShown: Boolean)
    fun selectInitialTab(hangoutTabShown: Boolean)
    fun observeLiveData()
    fun onHangoutRefresh()
    fun showHangoutStrip()
    fun showHangoutStripWithTimeout()
    fun refreshData()
    /**
     * The activity moves the pager only when its adapter holds tabType.
     */
    fun showTab(fromHangoutStrip: Boolean, tabType: ChatTabsAdapter.Tab)
    fun showErrorSnackbar()
    fun dismissErrorSnackbar()
}
