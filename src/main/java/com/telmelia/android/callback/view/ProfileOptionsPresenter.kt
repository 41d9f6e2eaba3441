/*
 * Abstract presenter for ProfileOptionsView that declares fetching status, fetching options by
 * select index, type and profile key, and updating from a ProfileStatusResponseModel.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.models.ProfileStatusResponseModel
import com.telmelia.android.mvp.BasePresenter

abstract class ProfileOptionsPresenter :
    BasePresenter<ProfileOptionsView>(ProfileOptionsView::class.java) {
    abstract fun fetchStatus()
    abstract fun fetchOptions(select: Int, type: String?, profileKey: String?)
    abstract fun updateStatus(statusModel: ProfileStatusResponseModel?)
}
