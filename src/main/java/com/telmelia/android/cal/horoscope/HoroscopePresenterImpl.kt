/*
 * Drives the horoscope screen. bindCalResponse keeps the CalResponseVO and pushes its title, text
 * and first button label to the view. Close and create each send a status request to the
 * response's button2URL or button1URL through a CalRepository the presenter builds itself. A
 * request is sent only while the network reports enabled and the URL has text.
 */
package com.telmelia.android.cal.horoscope

import com.telmelia.android.cal.ProfileVerificationListener as CalManager
import com.telmelia.android.cal.CalRepository as CalManagerImpl
import com.telmelia.android.api.TokenProvider as NetworkManager
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO

class HoroscopePresenterImpl(
    private val networkManager: NetworkManager
) : HoroscopePresenter()  {

   /**
    * Set only by bindCalResponse; calling onCloseRequested or onCreateClicked before it throws
    * UninitializedPropertyAccessException.
    */
   lateinit var calIntent: CalResponseVO

    private val calApiManager: CalManagerImpl = CalManagerImpl("PV_CAL")

    override fun bindCalResponse(calIntent: CalResponseVO) {
        this.calIntent = calIntent
        // Each call is skipped when no view is attached, but calIntent is still stored for later
        // requests.
        view?.showTitle(calIntent.title)
        view?.setContent(calIntent.text)
        view?.showButtonText(calIntent.button1)
    }

    override fun onCloseRequested() {
        openButton2Url()
    }

    private fun openButton2Url() {
        // Offline or with an empty URL nothing is sent and the user gets no feedback.
        if (networkManager.isEnabled()) {
            if (CommonUtils.hasText(calIntent.button2URL)) {
                calApiManager.fetchStatus(calIntent.button2URL, Button2Callback())
            }
        }
    }

    override fun onCreateClicked() {
        openButton1Url()
    }

    private fun openButton1Url() {
        if (networkManager.isEnabled()) {
            if (CommonUtils.hasText(calIntent.button1URL)) {
                calApiManager.fetchStatus(calIntent.button1URL, Button1Callback())
            }
        }
    }

    /**
     * Both outcomes of the request are ignored, as they are in Button2Callback.
     */
    private class Button1Callback() : CalManager.ScreenActionListener
    {
        override fun onVerified() {

        }
        override fun onDismissed() {

        }
    }

    private class Button2Callback() : CalManager.ScreenActionListener
    {
        override fun onVerified() {

        }
        override fun onDismissed() {

        }
    }
}
