/*
 * Declares the presenter operations that the upload type screen calls when the user clicks.
 */
package com.telmelia.android.videoprofile.uploadvideotype.ui

import com.telmelia.android.mvp.BasePresenter

abstract class UploadVideoTypePresenter : BasePresenter<UploadVideoTypeView>() {
    abstract fun selectFromGallery()
    abstract fun recordVideo()
    abstract fun showHelp()
}
