/*
 * Maps each action to a view callback, and does nothing while no view is attached.
 */
package com.telmelia.android.videoprofile.uploadvideotype.ui

class UploadVideoTypePresenterImpl : UploadVideoTypePresenter() {
    public override fun selectFromGallery() {
        view?.showUploadHint()
    }

    public override fun recordVideo() {
        view?.showRecordHint()
    }

    public override fun showHelp() {
        view?.showVideoTips()
    }
}
