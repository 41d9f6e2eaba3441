/*
 * Returns a new UploadVideoTypePresenterImpl on each call, exposed only through the
 * UploadVideoTypePresenter interface, so no state is shared between calls.
 */
package com.telmelia.android.uploadvideotype.di

import com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypePresenter
import com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypePresenterImpl

class UploadVideoTypeFactory {
    fun createUploadVideoTypeView() : UploadVideoTypePresenter {
        return UploadVideoTypePresenterImpl()
    }
}
