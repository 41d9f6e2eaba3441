/*
 * Forwards the verifyProfile result to a VerificationResultListener. A failure goes to onError,
 * and a response's body is cast to ProfileVerificationVO and goes to onSuccess. A null listener
 * silently drops both.
 */
package com.telmelia.android.cal

import com.telmelia.android.cal.profileverification.model.ProfileVerificationVO
import com.telmelia.android.network.JsCallback

import retrofit2.Call
import retrofit2.Response

class ProfileVerificationJsCallback(private val listener: ProfileVerificationListener.VerificationResultListener?)  :
    JsCallback  {
    override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, result: String?) {
        // The !! means a failure reported with a null throwable throws here when a listener
        // exists.
        listener?.onError(t!!)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, result: String?) {
        // A null body or response gives onSuccess(null); a body of another type throws on the
        // cast.
        listener?.onSuccess(response?.body() as ProfileVerificationVO?)
    }
}
