/*
 * Drives the photo privacy screen. loadData keeps the CalResponseVO and hands it back to the view,
 * and the close and done actions hit the CAL's second or first button URL through CalRepository
 * when networkManager allows it. savePrivacy skips the network when the value is empty or
 * unchanged; otherwise it shows loading and enqueues a change request with itself as the
 * JsCallback. The callbacks hide loading, then either store the returned privacy and close the
 * screen or show an error message. loadData must run before the other overrides, since they read
 * the lateinit calIntent.
 */
package com.telmelia.android.cal.photoprivacy

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.ProfileVerificationListener.ScreenActionListener
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.PhotoPrivacyTemplate
import com.telmelia.android.myalbum.network.services.MyAlbumService
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import java.util.Random
import retrofit2.Call
import retrofit2.Response

class PhotoPrivacyPresenterImpl(analyticsManager: EventTracker,
                                networkManager: TokenProvider, preferencesManager: UserSessionStore): PhotoPrivacyPresenter(), JsCallback {

    private val analyticsManager: EventTracker
    private val networkManager: TokenProvider
    private val preferencesManager: UserSessionStore
    private val logger: CalRepository =
        CalRepository("PV_CAL")
    /**
     * Set by loadData; hitDismissUrl, hitConfirmUrl and isSamePrivacy throw if it is read before
     * that.
     */
    lateinit var calIntent: CalResponseVO
    /**
     * Id attached to the change request call.
     */
    private val callId = 100

    init {
        this.analyticsManager = analyticsManager
        this.networkManager = networkManager
        this.preferencesManager = preferencesManager
    }

    override fun loadData(calIntent: CalResponseVO) {
        this.calIntent = calIntent

        val errors = JS.getInstance().factory.stringResolver.getStringArray(R.array.error_type)
        val view = getView()
        view?.showCalData(calIntent)
    }

    override fun onCloseRequested() {
        hitDismissUrl()
    }

    override fun onDoneClicked() {
        hitConfirmUrl()
    }

    override fun savePrivacy(privacy: String) {
        // The match ignores case, so "c" against a current "C" counts as unchanged and just
        // closes.
        if (TextUtils.isEmpty(privacy) || isSamePrivacy(privacy)) {
            val view = getView()
            view?.closeScreen()
            return
        }

        val view = getView()
        view?.showLoading()

        // The request sends the new privacy, a random integer as a string, and the constant "1".
        // The call runs asynchronously and reports back to onResponse or onFailure.
        val call = JsCall(
            JsServiceFactory.getInstance()
                .getService(
                    MyAlbumService::class.java,
                    JS.getInstance().networkConfigHelper.defaultRetrofit
                )
                .changePhotoPrivacyRequest(
                    privacy,
                    Random().nextInt().toString(),
                    "1"
                ),
            JS.getInstance().applicationContext
        )
        call.setCallId(callId)
        call.enqueue(this)
    }

    /**
     * Shows the second entry of the error_type string array for any failure; the throwable and
     * code are not used.
     */
    override fun onFailure(call: Call<*>?, throwable: Throwable?, code: Int, tag: String?) {
        val view = getView()
        view?.hideLoading()

        val errors = JS.getInstance().factory.stringResolver.getStringArray(R.array.error_type)
        val message = errors[1]
        val view1 = getView()
        view1?.showMessage(message)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, tag: String?) {
        val view = getView();
        view?.hideLoading()

        // The body is cast to PhotoPrivacyTemplate, so a null response, a null body or a body of
        // another type throws here.
        val template: PhotoPrivacyTemplate = response?.body() as PhotoPrivacyTemplate
        // Status code "0" means success, and the returned output becomes the photo privacy held by
        // the app's session store.
        if ("0" == template.responseStatusCode) {
            val app = JS.getInstance()
            val preferenceManager = app.factory.userSessionStore
            preferenceManager.setPhotoPrivacy(template.output)
            val view = getView()
            view?.closeScreen()
        } else {
            // Any other status leaves the screen open and shows the server's message.
            val view = getView()
            view?.showMessage(template.responseMessage)
        }
    }

    private fun hitDismissUrl() {
        // Button URLs are only hit when networkManager.isEnabled() and the URL has text; the
        // callbacks ignore the outcome.
        if (networkManager.isEnabled()) {
            // Hit the URL of the CAL's second button
            if (CommonUtils.hasText(calIntent.button2URL)) {
                logger.fetchStatus(calIntent.button2URL, Button2Callback())
            }
        }
    }

    private fun hitConfirmUrl() {
        if (networkManager.isEnabled()) {
            // Hit the URL of the CAL's first button
            if (CommonUtils.hasText(calIntent.button1URL)) {
                logger.fetchStatus(calIntent.button1URL, Button1Callback())
            }
        }
    }

    /**
     * Compares against the privacy the screen was opened with, not any value saved since.
     */
    private fun isSamePrivacy(privacy: String): Boolean {
        return calIntent.albumPrivacy.equals(privacy, ignoreCase = true)
    }

    /**
     * Both button callbacks ignore verification and dismissal, so the button URL results never
     * affect the screen.
     */
    class Button2Callback : ScreenActionListener {
        override fun onVerified() {

        }

        override fun onDismissed() {

        }
    }

    class Button1Callback : ScreenActionListener {
        override fun onVerified() {

        }

        override fun onDismissed() {

        }
    }
}
