/*
 * Receives a single message when a report request succeeds or fails.
 */
package com.telmelia.android.reportinvalid.view

interface ReportInvalidListener {
    fun onError(error: String?)
    fun onSuccess(success: String?)
}
