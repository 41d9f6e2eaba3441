/*
 * Submits an app rating through RatingSubmitter and reports the outcome to a settings view.
 * saveSettings shows the progress step and passes this presenter as the listener.
 * onRatingSubmitted or onError then hide the step and show either a title or a message.
 */
package com.telmelia.android.callback.presenter

import android.view.View
import com.telmelia.android.apprating.models.RatingSubmitResponse
import com.telmelia.android.callback.api.RatingSubmitter
import com.telmelia.android.callback.view.RatingListener
import com.telmelia.android.callback.view.SettingsPresenter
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
        if (isViewAttached) {
            view.showStep(View.GONE)
            // The message is passed on as given, even when null.
            view.showMessage(msg)
        }
    }

    override fun loadSettings() {
    }

    override fun saveSettings(message: String?, url: String?, params: String?) {
        // Submits only while the view reports isEnabled; otherwise the call does nothing.
        if (view.isEnabled) {
            view.showStep(View.VISIBLE)
            manager.submitAppRating(message, url, params, this)
        }
    }

    override fun onRatingSubmitted(vo: RatingSubmitResponse?, clicked: String?) {
        if (isViewAttached) {
            view.showStep(View.GONE)
            if (vo != null) {
                // Code "0" shows data.inserted as the title. Other codes show the server's
                // message. A null response only hides the step.
                if (vo.responseStatusCode == "0") {
                    view.showTitle(vo.data!!.inserted)
                } else {
                    view.showMessage(vo.responseMessage)
                }
            }
        }
    }
}
