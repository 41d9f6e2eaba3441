/*
 * Checks and requests external-storage permissions on behalf of a Fragment or Activity view,
 * reporting through an AudioPermissionCallback. requestPermissions chooses the set by SDK level.
 * If every permission is already held, it reports granted at once; otherwise it asks the system
 * with request code 1. The host must forward its permission result to onRequestPermissionsResult,
 * which acts only on code 1. The companion's other arrays are exposed for callers elsewhere and
 * are not used by these methods.
 */
package com.telmelia.android.permission.audio

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.permissions.PermissionUtils

class AudioPermissionHelper<V : MvpView?> {
    /**
     * Reassigned on every requestPermissions call. The result handler does not read it.
     */
    private lateinit var permission: Array<String>

    companion object {
        const val REQUEST_CODE = 2
        private val AUDIO_CAMERA_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        private val STORAGE_READ_WRITE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        @JvmField
        val READ_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        @JvmField
        val AUDIO_CAMERA_STORAGE_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        @JvmField
        val AUDIO_CAMERA_PHONE_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
        @JvmField
        val AUDIO_PHONE_PERMISSIONS = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)

        fun getAudioCameraPermissions(): Array<String> = AUDIO_CAMERA_PERMISSIONS
        fun getStorageReadWritePermissions(): Array<String> = STORAGE_READ_WRITE_PERMISSIONS
    }

    fun requestPermissions(view: MvpView?, callback: AudioPermissionCallback?) {
        val isFragment = view is Fragment
        // A Fragment contributes its host activity, and an Activity is used directly. Any other
        // view leaves both flags false, so nothing is checked or requested and the callback is
        // never called.
        var activity: Activity? = if (isFragment) (view as Fragment).activity else null
        val isActivity = view is Activity
        if (isActivity) {
            activity = view as Activity
        }

        // Below Android Q (API 29) both write and read storage are requested; from Q on only read
        // storage is requested.
        permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            STORAGE_READ_WRITE_PERMISSIONS
        else
            READ_STORAGE_PERMISSIONS

        if (isFragment) {
            val fragment = view as Fragment
            // fragment.activity!! throws if the fragment is detached from its activity.
            if (PermissionUtils.hasAllPermissions(fragment.activity!!, *permission)) {
                callback!!.onAudioPermissionGranted()
            } else {
                // Asking through the fragment delivers the result to the fragment's own
                // onRequestPermissionsResult, which must pass it on here.
                fragment.requestPermissions(permission, 1)
            }
        }
        if (isActivity) {
            if (PermissionUtils.hasAllPermissions(activity!!.applicationContext, *permission)) {
                callback!!.onAudioPermissionGranted()
            } else {
                ActivityCompat.requestPermissions(activity, permission, 1)
            }
        }
    }

    fun onRequestPermissionsResult(view: MvpView?, callback: AudioPermissionCallback?, requestCode: Int, grantResults: IntArray?) {
        var activity: Activity? = if (view is Fragment) view.activity else null
        if (view is Activity) {
            activity = view
        }

        // Results with any other request code are ignored silently.
        if (requestCode == 1) {
            if (PermissionUtils.allGranted(*grantResults!!))
                callback!!.onAudioPermissionGranted()
            else {
                // Both storage sets are checked whatever the SDK level. If either reports that a
                // rationale should be shown, the rationale callback fires; otherwise the request
                // counts as denied.
                if (PermissionUtils.shouldShowRationale(activity, *STORAGE_READ_WRITE_PERMISSIONS) ||
                        PermissionUtils.shouldShowRationale(activity, *READ_STORAGE_PERMISSIONS)) {
                    callback!!.onAudioRationale()
                } else {
                    callback!!.onAudioPermissionDenied()
                }
            }

        }

    }

}
