/*
 * Forwards the verification-limit lookup to a VerificationLimitListener. A failure's throwable
 * goes to onError, and a response's body is cast to ProfileVerificationLimitVO and goes to
 * onLimitLoaded. Nothing happens when the listener is null.
 */
package com.telmelia.android.cal

import com.telmelia.android.cal.profileverification.model.ProfileVerificationLimitVO
import com.telmelia.android.network.JsCallback

import retrofit2.Call
import retrofit2.Response

class ProfileVerificationLimitJsCallback (private val listener: ProfileVerificationListener.VerificationLimitListener?
) : JsCallback {
    override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, result: String?) {
        // A null throwable throws on the !! whenever a listener is attached.
        listener?.onError(t!!)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, result: String?) {
        // The nullable cast passes null through for an absent body but throws for a body of an
        // unexpected type.
        listener?.onLimitLoaded(response?.body() as ProfileVerificationLimitVO?)
    }
}
