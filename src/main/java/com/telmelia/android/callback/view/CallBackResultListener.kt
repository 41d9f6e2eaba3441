/*
 * Reports whether a call-back request succeeded, with its RequestCallBackVO, or failed, with an
 * error string.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.models.RequestCallBackVO

interface CallBackResultListener {
    fun onCallBackSuccess(callBackVO: RequestCallBackVO?)

    fun onCallBackFailure(error: String?)
}
