/*
 * Outcomes reported by CameraStoragePermissionHelper after checking or requesting camera and
 * storage.
 */
package com.telmelia.android.permission.camera

interface CameraPermissionCallback {
    fun onPermissionGranted()
    fun onPermissionDenied()
    fun onPermissionDeniedPermanently()
    fun onCameraRationale()
    fun onStorageRationale()
}
