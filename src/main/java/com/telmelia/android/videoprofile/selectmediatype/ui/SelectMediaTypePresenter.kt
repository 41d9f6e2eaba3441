/*
 * Contract the fragment calls on taps: one method per media type, each taking that type's limit
 * value.
 */
package com.telmelia.android.videoprofile.selectmediatype.ui

import com.telmelia.android.mvp.BasePresenter

abstract class SelectMediaTypePresenter : BasePresenter<SelectMediaTypeView>() {
    abstract fun onUploadPhotoSelected(photoUploadLimit: Int)
    abstract fun onUploadVideoSelected(videoUploadLimit: Boolean)
}
