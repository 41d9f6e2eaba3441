/*
 * Screen contract driven by the online presenter: list setup, data observation, and switching
 * between the list, the empty message and the refresh button.
 */
package com.telmelia.android.chat.online

import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.mvp.MvpView

interface OnlineView : MvpView {

    fun showOnlineUsers(updatedOnlineUsers: MutableList<RealTimeChatContactModel>)

    fun observeData()

    fun hideRefreshButton()

    fun setupRecyclerView()

    fun showRecyclerView()

    fun showEmptyState()
}
