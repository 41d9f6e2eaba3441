/*
 * Runs the login and auto ID network requests and turns their callbacks into listener calls. Each
 * method builds a service call, wraps it with the context in JsCall and enqueues it. The private
 * callback classes cast the response body to the expected model or pass the error through. Login
 * and auto ID use different Retrofit instances from networkConfigHelper.
 */
package com.telmelia.android.login.auth

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.login.model.LoginVO
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.network.services.AppRegistrationService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class LoginDataSourceImpl : LoginDataSource {
    /**
     * Every field reads JS.instance at construction, so it must be available before this class is
     * created.
     */
    private val context: Context = JS.instance
    private val registrationService: AppRegistrationService =
        JsServiceFactory.instance.getService(
            AppRegistrationService::class.java,
            JS.instance.networkConfigHelper.defaultRetrofit
        )
    private val loginLogoutService: AppLoginLogoutService =
        JsServiceFactory.instance.getService(
            AppLoginLogoutService::class.java,
            JS.instance.networkConfigHelper.defaultRetrofit
        )
    /**
     * Same service interface as loginLogoutService but built on generateAutoIdRetrofit; only
     * generateAutoId uses it.
     */
    private val autoIdService: AppLoginLogoutService =
        JsServiceFactory.instance.getService(
            AppLoginLogoutService::class.java,
            JS.instance.networkConfigHelper.generateAutoIdRetrofit
        )

    override fun loginUser(
        postMap: HashMap<String, String>?,
        extraHeaders: HashMap<String, String>?,
        listener: LoginDataSource.LoginListener
    ) {
        // Null header or body maps become empty maps, so the service always receives non-null
        // arguments; the third argument is the fixed string "true".
        val call = JsCall(
            loginLogoutService.loginUser(extraHeaders ?: HashMap(), postMap ?: HashMap(), "true"), context
        )
        call.tag = "request_tag_login"
        call.enqueue(LoginCallback(listener))
    }

    override fun generateAutoId(params: HashMap<String, String>?, listener: LoginDataSource.AutoIdListener) {
        // Runs on the caller's params before the null fallback below, so it also receives null
        // when params is null.
        AppUtils2.removeNullValues(params)
        val call = JsCall(autoIdService.generateAutoId(params ?: HashMap()), context)
        // Unlike loginUser, this call gets no tag.
        call.enqueue(AutoIdCallback(listener))
    }

    private class AutoIdCallback(private val listener: LoginDataSource.AutoIdListener) :
        JsCallback {
        override fun onFailure(call: Call<*>?, e1: Throwable?, actionId: Int, debug: String?) {
            listener.onAutoIdFailure(e1)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, actionId: Int, debug: String?) {
            listener.onAutoIdSuccess(response?.body() as AutoIDVO?)
        }
    }

    private class LoginCallback(private val listener: LoginDataSource.LoginListener) :
        JsCallback {
        override fun onFailure(call: Call<*>?, e1: Throwable?, actionId: Int, debug: String?) {
            listener.onLoginFailure(e1)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, actionId: Int, debug: String?) {
            // A null response yields onLoginSuccess(null), so listeners must handle a null LoginVO
            // even on success.
            listener.onLoginSuccess(response?.body() as LoginVO?)
        }
    }
}
