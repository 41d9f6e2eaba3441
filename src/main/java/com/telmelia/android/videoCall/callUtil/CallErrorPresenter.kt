/*
 * Adds retry and dismiss actions to the call error handler.
 */
package com.telmelia.android.videoCall.callUtil

interface CallErrorPresenter : CallErrorHandler {
    fun onRetry()
    fun onDismiss()
}
