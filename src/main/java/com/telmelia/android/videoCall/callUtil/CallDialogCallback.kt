/*
 * Callback contract for the three outcomes of a call dialog.
 */
package com.telmelia.android.videoCall.callUtil

interface CallDialogCallback {
    fun onPositive()
    fun onNegative()
    fun onCancel()
}
