/*
 * Turns JsCallback results into SendContactListener calls. Failures forward their throwable, and a
 * response body is cast to TemplateButtonsActions and passed as success.
 */
package com.telmelia.android.contact

import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.network.JsCallback
import retrofit2.Call

class SendContactCallback(private val listener: ContactDataSource.SendContactListener) : JsCallback {

    override fun onFailure(call: Call<out Any>?, error: Throwable?, errorCode: Int, errorMessage: String?) {
        listener.onSendContactError(error)
    }

    override fun onResponse(call: Call<out Any>?, response: retrofit2.Response<out Any>?, responseCode: Int, responseMessage: String?) {
        // A null response and a null body both end in onSendContactError(null).
        response?.body()?.let {
            listener.onSendContactSuccess(it as TemplateButtonsActions)
        } ?: listener.onSendContactError(null)
    }
}
