/*
 * Callback for the outcome of loading the list of report reasons.
 */
package com.telmelia.android.reportabuse

interface ReportReasonsListener {
    fun onReasonsLoaded(response: ReportAbuseReasonsResponse?)
    fun onReasonsError(message: String?)
}
