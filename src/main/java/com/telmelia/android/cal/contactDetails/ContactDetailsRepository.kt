/*
 * Sends two network requests for contact details: one to a path relative to the configured base
 * URL, one that saves edited fields. Both methods build a CALService from the shared default
 * Retrofit, wrap the call in a JsCall with the stored context, tag it and enqueue it. A private
 * JsCallback adapter then turns the untyped response body into the expected model for the caller's
 * listener. A failure passes only the throwable on.
 */
package com.telmelia.android.cal.contactDetails

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import retrofit2.Call
import retrofit2.Response

class ContactDetailsRepository : ContactDetailsApi {

    private val context: Context = JS.getInstance()

    /**
     * The request URL is the configured base URL with the path appended as it is, so a null path
     * is appended as the text "null".
     */
    override fun sendTemplateMessage(path: String?, listener: ContactDetailsApi.TemplateCallback) {
        val requestURL = UrlConfigHolder.getUrlConfig().baseUrl + path
        val service = JsServiceFactory.getInstance()
            .getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.trackHit(requestURL), context)
        // Both requests in this class carry this same tag string.
        call.setTag("AADHAAR_RETROFIT_CALL")
        call.enqueue(TrackHitCallback(listener))
    }

    override fun saveEditFields(requestBodyMap: Map<String, String?>, listener: ContactDetailsApi.SaveCallback) {
        val service = JsServiceFactory.getInstance()
            .getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.saveContactOwnerDetails(requestBodyMap), context)
        call.setTag("AADHAAR_RETROFIT_CALL")
        call.enqueue(SaveContactCallback(listener))
    }

    /**
     * Drops httpCode and message on both paths; the throwable given to onError may be null.
     */
    private class TrackHitCallback(
        private val listener: ContactDetailsApi.TemplateCallback,
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, throwable: Throwable?, httpCode: Int, message: String?) {
            listener.onError(throwable)
        }
        override fun onResponse(call: Call<*>?, response: Response<*>?, httpCode: Int, message: String?) {
            // A null response or null body reaches the listener as null; any other body is cast to
            // TemplateEOIMsg.
            listener.onSuccess(response?.body() as TemplateEOIMsg?)
        }
    }

    private class SaveContactCallback(
        private val listener: ContactDetailsApi.SaveCallback,
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, throwable: Throwable?, httpCode: Int, message: String?) {
            listener.onError(throwable)
        }
        override fun onResponse(call: Call<*>?, response: Response<*>?, httpCode: Int, message: String?) {
            // A null response or body arrives as null; otherwise the body is cast to
            // EditProfileSaveVO.
            listener.onSuccess(response?.body() as EditProfileSaveVO?)
        }
    }
}
