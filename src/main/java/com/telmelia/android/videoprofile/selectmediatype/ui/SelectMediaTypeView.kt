/*
 * Callbacks the presenter uses to make the fragment open the photo or video flow.
 */
package com.telmelia.android.videoprofile.selectmediatype.ui

import com.telmelia.android.mvp.MvpView

interface SelectMediaTypeView : MvpView {
    fun openPhotoUpload()
    fun openVideoUpload()

}
