/*
 * Forwards event names to the AppsFlyer SDK and sets the user identifiers it reports. Each of the
 * fourteen trackEvent methods hands its name to sendTrackedEvent, so they differ only in name, and
 * the numbered slot a caller picks does not change what is sent.
 */
package com.telmelia.android.tracking

import com.appsflyer.AppsFlyerLib
import com.telmelia.android.activities.JS
import com.telmelia.android.utils.AppUtils2
import java.util.Locale

class AppsFlyerEventTracker:EventTracker {

    /**
     * Assigned only here and never filled or replaced in this class, so every event is sent with
     * an empty value map.
     */
    private var eventParams: Map<String, Any> = HashMap()
    private fun sendTrackedEvent(eventName:String)
    {
        // The name is lowercased with the device default locale before sending, e.g.
        // "Screened_Male" becomes "screened_male"; JS.getInstance() is passed as the first
        // argument.
        AppsFlyerLib.getInstance().trackEvent(JS.getInstance(),eventName.lowercase(Locale.getDefault()),eventParams)
    }
    override fun trackEventOne(eventName: String) =sendTrackedEvent(eventName)

    override fun trackEventTwo(eventName: String) =sendTrackedEvent(eventName)

    override fun trackEventThree(eventName: String) =sendTrackedEvent(eventName)


    override fun trackEventFour(eventName: String) =sendTrackedEvent(eventName)


    override fun trackEventFive(eventName: String) = sendTrackedEvent(eventName)


    override fun trackEventSix(eventName: String) = sendTrackedEvent(eventName)

    override fun trackEventSeven(eventName: String) = sendTrackedEvent(eventName)

    override fun trackEventEight(eventName: String) = sendTrackedEvent(eventName)

    override fun trackEventNine(eventName: String) = sendTrackedEvent(eventName)

    override fun trackEventTen(eventName: String) = sendTrackedEvent(eventName)
    override fun trackEventEleven(eventName: String) =sendTrackedEvent(eventName)

    override fun trackEventTwelve(eventName: String) =sendTrackedEvent(eventName)
    override fun trackEventThirteen(eventName: String) = sendTrackedEvent(eventName)

    /**
     * Sets the customer user id first, then passes the result of AppUtils2.getAdvertisingId() to
     * setAndroidIdData; userIdentifier is not used for that second call.
     */
    override fun setUserId(userIdentifier: String) {
        AppsFlyerLib.getInstance().setCustomerUserId(userIdentifier)
        AppsFlyerLib.getInstance().setAndroidIdData(AppUtils2.getAdvertisingId())
    }
    override fun trackEventFifteen(eventName: String) = sendTrackedEvent(eventName)
}
