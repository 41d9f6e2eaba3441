/*
 * Declares the presenter contract for photo permissions: a BasePresenter bound to
 * PhotoPermissionView, with request and result-handling methods for storage and for camera plus
 * storage.
 */
package com.telmelia.android.myalbum.activities

import com.telmelia.android.mvp.BasePresenter

abstract class PhotoPermissionBaseActivity : BasePresenter<PhotoPermissionView>(PhotoPermissionView::class.java) {
    abstract fun requestStoragePermission()
    abstract fun requestCameraAndStoragePermission()

    abstract fun onStoragePermissionResult(requestCode: Int, grantResults: IntArray)
    abstract fun onCameraAndStoragePermissionResult(requestCode: Int, grantResults: IntArray)
}
