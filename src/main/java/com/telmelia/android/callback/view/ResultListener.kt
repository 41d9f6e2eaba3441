package com.telmelia.android.callback.view

/**
 * Simple result callback for submission operations.
 */
interface ResultListener {
    /**
     * message may be null; ReportAbuseInteractor passes an empty string when there is no body.
     */
    fun onSuccess(message: String?)
    fun onError(error: String?)
}
