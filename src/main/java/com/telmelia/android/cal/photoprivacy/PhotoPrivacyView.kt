/*
 * Lists what the presenter may ask of the photo privacy screen: loading indicator, closing,
 * messages and CAL data.
 */
package com.telmelia.android.cal.photoprivacy

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.models.CalResponseVO

interface PhotoPrivacyView : MvpView{
    fun showLoading()
    fun hideLoading()
    fun closeScreen()
    fun showMessage(message: String?)
    fun showCalData(calIntent: CalResponseVO)
}
