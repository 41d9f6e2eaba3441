/*
 * Defines what the photo privacy screen asks of its presenter: load CAL data, report close and
 * done, and save a privacy value.
 */
package com.telmelia.android.cal.photoprivacy

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.CalResponseVO

abstract class PhotoPrivacyPresenter : BasePresenter<PhotoPrivacyView>(){
    abstract fun loadData(calIntent: CalResponseVO)
    abstract fun onCloseRequested()
    abstract fun onDoneClicked()
    abstract fun savePrivacy(privacy: String)
}
