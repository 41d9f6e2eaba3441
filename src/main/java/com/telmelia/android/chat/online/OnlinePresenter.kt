package com.telmelia.android.chat.online

import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp2.ErrorEvent

/**
 * Handles the online tab. The fragment forwards view-model updates, errors and refresh taps to it.
 */
abstract class OnlinePresenter : BasePresenter<OnlineView>() {
    /**
     * Prepares the view: list setup, data observation and the refresh button state.
     */
    abstract fun loadView()

    abstract fun onRefreshClicked()

    abstract fun onStatusChanged(errorEvent: ErrorEvent?)

    abstract fun onOnlineUsersChanged(updatedOnlineUsers: MutableList<RealTimeChatContactModel>)
}
