/*
 * Presenter that carries out PhotoPermissionBaseActivity's contract by passing each request and
 * each permission result to one of two injected helpers, together with the attached view and
 * itself as the callback. Storage goes through the AudioPermissionHelper instance, and camera plus
 * storage goes through the CameraStoragePermissionHelper instance. Each callback that the helpers
 * fire is passed unchanged to the view, which implements the same callback interfaces. Every
 * method dereferences view with !!, so calls are valid only while a view is attached; otherwise
 * they throw NullPointerException.
 */
package com.telmelia.android.myalbum.activities

import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permission.camera.CameraPermissionCallback
import com.telmelia.android.permission.camera.CameraStoragePermissionHelper

class PhotoPermissionPresenter(viewStoragePermissionDispatcher: AudioPermissionHelper<PhotoPermissionView>,
                               viewCameraAndStoragePermissionDispatcher: CameraStoragePermissionHelper<PhotoPermissionView>)
    : PhotoPermissionBaseActivity(), CameraPermissionCallback, AudioPermissionCallback {

    private val storagePermissionDispatcher: AudioPermissionHelper<PhotoPermissionView>
    private val cameraAndStoragePermissionDispatcher: CameraStoragePermissionHelper<PhotoPermissionView>

    init {
        this.storagePermissionDispatcher = viewStoragePermissionDispatcher
        this.cameraAndStoragePermissionDispatcher = viewCameraAndStoragePermissionDispatcher
    }

    /**
     * Passing this as the callback is what routes the helper's outcome back through the relay
     * methods below.
     */
    override fun requestStoragePermission() {
        storagePermissionDispatcher.requestPermissions(view!!,this)
    }

    override fun requestCameraAndStoragePermission() {
        cameraAndStoragePermissionDispatcher.requestPermissions(view!!,this)
    }

    override fun onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
        storagePermissionDispatcher.onRequestPermissionsResult(view!!,this,requestCode,grantResults)
    }

    override fun onCameraAndStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
        cameraAndStoragePermissionDispatcher.onRequestPermissionsResult(view!!,this,requestCode,grantResults)
    }

    override fun onCameraRationale() {
        view!!.onCameraRationale()
    }

    override fun onPermissionGranted() {
        view!!.onPermissionGranted()
    }

    override fun onPermissionDenied() {
        view!!.onPermissionDenied()
    }

    override fun onPermissionDeniedPermanently() {
        view!!.onPermissionDeniedPermanently()
    }

    override fun onStorageRationale() {
        view!!.onStorageRationale()
    }

    override fun onAudioRationale() {
        view!!.onAudioRationale()
    }

    override fun onAudioPermissionDenied() {
        view!!.onAudioPermissionDenied()
    }

    override fun onAudioPermissionGranted() {
        view!!.onAudioPermissionGranted()
    }
}
