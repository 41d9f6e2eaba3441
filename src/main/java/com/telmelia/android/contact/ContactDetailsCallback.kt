/*
 * Turns JsCallback results into ContactDetailsListener calls. A transport failure forwards its
 * throwable. A response body is cast to TemplateButtonsActions and reported as success.
 */
package com.telmelia.android.contact

import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.network.JsCallback
import retrofit2.Call

class ContactDetailsCallback(private val listener: ContactDataSource.ContactDetailsListener) : JsCallback {

    override fun onFailure(call: Call<out Any>?, error: Throwable?, errorCode: Int, errorMessage: String?) {
        listener.onContactDetailsError(error)
    }

    override fun onResponse(call: Call<out Any>?, response: retrofit2.Response<out Any>?, responseCode: Int, responseMessage: String?) {
        // The inner let yields null when the body is null, so a null response and a body-less
        // response both end in onContactDetailsError(null).
        response?.let { resp ->
            resp.body()?.let {
                listener.onContactDetailsSuccess(it as TemplateButtonsActions)
            }
        } ?: listener.onContactDetailsError(null)
    }
}
