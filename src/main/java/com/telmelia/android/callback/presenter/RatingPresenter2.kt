package com.telmelia.android.callback.presenter

import android.view.View
import com.telmelia.android.apprating.models.RatingSubmitResponse
import com.telmelia.android.callback.api.RatingSubmitter
import com.telmelia.android.callback.view.RatingListener
import com.telmelia.android.callback.view.SettingsPresenter
import com.telmelia.android.callback.view.SettingsView
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore

class RatingPresenter2(
    private val manager: RatingSubmitter,
    private val resourceResolver: StringResolver,
    private val iAndroidUtils: AppHelper,
    private val mPrefernceManager: UserSessionStore
) : SettingsPresenter(), RatingListener {

    override fun onError(msg: String?) {
        if (isViewAttached()) {
            (getView() as SettingsView).showStep(View.GONE)
            (getView() as SettingsView).showMessage(msg)
        }
    }

    override fun loadSettings() {
    }

    override fun saveSettings(message: String?, url: String?, params: String?) {
        // Nothing is submitted and no loader appears unless the view reports itself enabled.
        if ((getView() as SettingsView).isEnabled()) {
            (getView() as SettingsView).showStep(View.VISIBLE)
            manager.submitAppRating(message, url, params, this)
        }
    }

    /**
     * A null response only hides the loader; no message is shown.
     */
    override fun onRatingSubmitted(vo: RatingSubmitResponse?, clicked: String?) {
        if (isViewAttached()) {
            (getView() as SettingsView).showStep(View.GONE)
            if (vo != null) {
                // "0" means success and shows the returned inserted value; any other code shows
                // the server message.
                if (vo.responseStatusCode == "0") {
                    (getView() as SettingsView).showTitle(vo.data!!.inserted)
                } else {
                    (getView() as SettingsView).showMessage(vo.responseMessage)
                }
            }
        }
    }
}
