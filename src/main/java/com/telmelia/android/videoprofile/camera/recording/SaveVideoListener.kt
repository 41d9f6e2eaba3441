/*
 * Receives the yes or no answer from SaveConfirmDialogFragment.
 */
package com.telmelia.android.videoprofile.camera.recording

interface SaveVideoListener {
    fun onSaveConfirmed()
    fun onSaveCancelled()
}
