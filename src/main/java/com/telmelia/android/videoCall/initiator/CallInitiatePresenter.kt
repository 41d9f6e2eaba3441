package com.telmelia.android.videoCall.initiator

import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.ui.base.BasePresenter

/**
 * Presenter behind [CallInitiateView]. It drives the call permission checks and the start of an
 * outgoing call, and it receives the view's events through these methods.
 */
abstract class CallInitiatePresenter : BasePresenter<CallInitiateView>() {
    /**
     * Starts a call for [callInfo]. Without call info, continues the
     * permission flow selected by [mode].
     * @param callInfo
     * @param mode
     */
    abstract fun initiateCall(
        callInfo: CallInfo?,
        mode: Int
    )

    /**
     * Requests the missing permissions, or opens the app settings
     * when the view asks for a rationale.
     */
    abstract fun changePermissions()

    /**
     * Handles the close button of the permission sheet.
     */
    abstract fun cancelPermissionDialog()

    /**
     * Handles the result of a permission request.
     * @param permissions
     * @param grantResuts
     */
    abstract fun onPermissionsResult(
        permissions: Array<String>,
        grantResuts: IntArray
    )

    /**
     * Shows the local hangup message unless the call was started from a chat thread.
     */
    abstract fun notifyLocalHangup()
}
