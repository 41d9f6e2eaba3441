/*
 * Requests camera plus storage permission from an Activity and routes the outcome to a
 * CameraPermissionCallback. From Android Q the set is camera and read storage; below Q it is
 * camera and write storage. If all are already held, granted is reported immediately; otherwise
 * the system is asked with request code 2. Results must be passed to onRequestPermissionsResult,
 * which handles only code 2. Views that are not Activities are ignored by both methods, and no
 * callback fires.
 */
package com.telmelia.android.permission.camera

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.permissions.PermissionUtils

class CameraStoragePermissionHelper<V : MvpView?> {
    private lateinit var permission: Array<String>
    fun requestPermissions(view: MvpView?, callback: CameraPermissionCallback?) {
        if (view is Activity) {
            (view as Activity).let { activity ->
                permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    CAMERA_READ_STORAGE_PERMISSIONS else CAMERA_STORAGE_PERMISSIONS
                if (PermissionUtils.hasAllPermissions(activity.applicationContext, *permission)) {
                    callback!!.onPermissionGranted()
                } else {
                    // Request code 2 matches the check in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, permission, 2)
                }
            }
        }
    }

    fun onRequestPermissionsResult(view: MvpView?, callback: CameraPermissionCallback?, requestCode: Int, grantResults: IntArray?) {
        if (view is Activity) {
            (view as Activity).let { activity ->
                if (requestCode == 2) {
                    if (PermissionUtils.allGranted(*grantResults!!)) {
                        callback!!.onPermissionGranted()
                    } else {
                        // Camera and read storage being held means the refusal lies elsewhere. In
                        // that case onStorageRationale fires when write storage calls for a
                        // rationale, and onCameraRationale fires otherwise.
                        if (PermissionUtils.hasAllPermissions(activity.applicationContext,
                                        *CAMERA_READ_STORAGE_PERMISSIONS)) {
                            if (PermissionUtils.shouldShowRationale(activity, *STORAGE_PERMISSIONS)) {
                                callback!!.onStorageRationale()
                            } else {
                                callback!!.onCameraRationale()
                            }

                        } else if (PermissionUtils.shouldShowRationale(activity, *CAMERA_READ_STORAGE_PERMISSIONS)) {
                            callback!!.onPermissionDenied()
                        } else {
                            callback!!.onPermissionDeniedPermanently()
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val CAMERA_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        @JvmField
        val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        @JvmField
        val CAMERA_READ_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
