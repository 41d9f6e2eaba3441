/*
 * Callback for the result of submitting a photo abuse report.
 */
package com.telmelia.android.reportabuse

interface PhotoAbuseSubmitListener {
    fun onPhotoSubmitError(message: String?)
    fun onPhotoSubmitSuccess(message: String?)
}
