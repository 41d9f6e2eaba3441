/*
 * Asks the server for the login status and reports it through LoginStatusListener. A successful
 * reply with status 200 passes its body on, and a transport failure calls the error method.
 */
package com.telmelia.android.prdowntime

import com.telmelia.android.activities.JS
import com.telmelia.android.models.LoginPreferencesVO
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.SearchFormService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LoginStatusChecker {
    public fun checkLoginStatus(listener: LoginStatusListener?) {
        // The request is sent with the fixed argument "1". If the call is null, nothing is sent
        // and no listener method runs.
        val call: Call<LoginPreferencesVO?>? = JsServiceFactory.getInstance().getService(SearchFormService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit).getloginStatusRequest("1")
        call?.enqueue(LoginStatusCallback(listener))
    }

    private class LoginStatusCallback(private val listener: LoginStatusListener?) : Callback<LoginPreferencesVO?> {
        override fun onResponse(call: Call<LoginPreferencesVO?>, response: Response<LoginPreferencesVO?>) {
            // A non-200 reply calls neither listener method, so the caller hears nothing back.
            if (listener != null && response.isSuccessful() && response.code() == 200) {
                listener.onLoginStatus(response.body())
            }
        }

        override fun onFailure(call: Call<LoginPreferencesVO?>, t: Throwable) {
            listener?.onLoginStatusError()
        }
    }
}
