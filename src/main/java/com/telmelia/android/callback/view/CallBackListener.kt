/*
 * Receives the outcome of a call-back request: a RequestCallBackVO on success, or an error string.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.models.RequestCallBackVO

interface CallBackListener {
    fun onCallBackRequested(callBackVO: RequestCallBackVO?)

    fun onCallBackError(error: String?)
}
