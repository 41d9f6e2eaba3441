/*
 * Presenter contract: requests storage permission and handles permission results for the selection
 * screen.
 */
package com.telmelia.android.myalbum.activities.selectprofile

import com.telmelia.android.mvp.BasePresenter

abstract class ProfilePhotoSelectionPresenter : BasePresenter<ProfilePhotoSelectionView>(ProfilePhotoSelectionView::class.java) {
    abstract fun requestStoragePermission()
    abstract fun onPermissionResult(requestCode: Int, grantResults: IntArray)
}
