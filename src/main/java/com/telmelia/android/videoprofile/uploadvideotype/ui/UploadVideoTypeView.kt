/*
 * The callbacks a presenter uses to show tips or hint toasts.
 */
package com.telmelia.android.videoprofile.uploadvideotype.ui

import com.telmelia.android.mvp.MvpView

interface UploadVideoTypeView : MvpView {
    fun showVideoTips()
    fun showRecordHint()
    fun showUploadHint()
}
