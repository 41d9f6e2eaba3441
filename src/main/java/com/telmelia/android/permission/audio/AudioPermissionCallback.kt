/*
 * Receives the outcome of an AudioPermissionHelper request: granted, rationale or denied.
 */
package com.telmelia.android.permission.audio

interface AudioPermissionCallback {
    fun onAudioPermissionDenied()
    fun onAudioRationale()
    fun onAudioPermissionGranted()
}
