/*
 * Connects the select-profile view to AudioPermissionHelper: permission requests and raw grant
 * results go to the helper with this presenter as the callback, and each outcome the helper
 * reports is forwarded unchanged to the view.
 */
package com.telmelia.android.myalbum.activities.selectprofile

import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper

class SelectProfilePresenter(private val storagePermissionDispatcher: AudioPermissionHelper<ProfilePhotoSelectionView>) : ProfilePhotoSelectionPresenter(), AudioPermissionCallback {
    override fun onAudioPermissionDenied() {
        // Every forward dereferences view with !!, so it throws if no view is attached.
        view!!.onAudioPermissionDenied()
    }

    override fun requestStoragePermission() {
        storagePermissionDispatcher.requestPermissions(view!!, this)
    }

    public override fun onPermissionResult(requestCode: Int, grantResults: IntArray) {
        storagePermissionDispatcher.onRequestPermissionsResult(view!!, this, requestCode, grantResults)
    }

    override fun onAudioRationale() {
        view!!.onAudioRationale()
    }

    override fun onAudioPermissionGranted() {
        view!!.onAudioPermissionGranted()
    }
}
