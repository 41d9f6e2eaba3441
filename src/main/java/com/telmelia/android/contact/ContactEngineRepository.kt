/*
 * Sends contact requests through a Retrofit ContactEngineService. Both methods fill a string map
 * from ContactParams under a request-specific key, then run the strict null-value removal. They
 * wrap the service call in a JsCall with id 101 and tag "contactDetails" and enqueue it. A
 * callback then routes the result to the caller's listener. Only fetchContactDetails also merges
 * the extra string through ContactParams.addParams.
 */
package com.telmelia.android.contact

import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.utils.AppUtils2

class ContactEngineRepository : ContactDataSource {

    /**
     * param receives the value the interface calls from.
     */
    override fun fetchContactDetails(contactInterface: ContactParams, param: String, listener: ContactDataSource.ContactDetailsListener) {

        val params = HashMap<String, String>()
        // The map is handed over through a nullable-valued view so that putParams can write into
        // it.
        contactInterface.putParams(params as MutableMap<String, String?>, "SMS_DETAILS")
        ContactParams.addParams(param, params)

        AppUtils2.removeNullValuesStrict(params)
        val call =



            JsCall(contactEngineService.getContactDetail(params))
        // Both requests share this call id and tag, so they cannot be told apart by them.
        call.callId = 101
        call.tag = "contactDetails"
        call.enqueue(ContactDetailsCallback(listener))

    }

    override fun sendContactToMobile(
        contactInterface: ContactParams,
        listener: ContactDataSource.SendContactListener
    ) {
        val params = HashMap<String, String>()
        contactInterface.putParams(params as MutableMap<String, String?>, "CONTACTDETAIL")
        AppUtils2.removeNullValuesStrict(params)
        val call = JsCall(contactEngineService.getSendContactToMobile(params))
        call.callId = 101
        call.tag = "contactDetails"
        call.enqueue(SendContactCallback(listener))
    }

    /**
     * Property initializers run at construction, before any method can be called, even though they
     * are declared after the methods.
     */
    private val contactEngineService: ContactEngineService = JsServiceFactory.instance
        .getService(
            ContactEngineService::class.java,
            JS.instance.networkConfigHelper.defaultRetrofit
        )
    private val context = JS.instance.applicationContext

    companion object
}
