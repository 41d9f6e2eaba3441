/*
 * Abstract presenter for ProfileStatusView; refreshStatus returns nothing, while loadStatus
 * returns a status model that may be null.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.models.ProfileStatusResponseModel
import com.telmelia.android.mvp.BasePresenter

abstract class ProfileStatusPresenter :
    BasePresenter<ProfileStatusView>(ProfileStatusView::class.java) {
    abstract fun refreshStatus()

    abstract fun loadStatus(): ProfileStatusResponseModel?
}
