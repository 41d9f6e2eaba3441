/*
 * Callback for the success or failure of a report submission, each with a message.
 */
package com.telmelia.android.reportabuse

interface ReportAbuseSubmitListener {
    fun onSubmitSuccess(message: String?)
    fun onSubmitError(message: String?)
}
