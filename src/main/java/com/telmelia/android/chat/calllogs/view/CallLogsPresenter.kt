/*
 * On top of permission handling, the presenter must load logs, react to the view resuming, and
 * handle a log being selected or removed.
 */
package com.telmelia.android.chat.calllogs.view

import com.telmelia.android.chat.model.CallLogItemModel
import com.telmelia.android.permission.base.PermissionPresenter

/**
 * Presenter contract for the call logs screen.
 */
abstract class CallLogsPresenter : PermissionPresenter<CallLogsView>() {
    abstract fun loadCallLogs()
    abstract fun onViewResumed()
    abstract fun onCallLogSelected(callLog: CallLogItemModel)
    abstract fun onCallLogRemoved(callLog: CallLogItemModel?)
}
