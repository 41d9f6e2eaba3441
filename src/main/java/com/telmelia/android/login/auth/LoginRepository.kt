/*
 * Looks up the registration and login/logout services when created. When told a login has
 * finished, it calls logout on the FacebookManager instance. The activity passed to the
 * constructor is not stored.
 */
package com.telmelia.android.login.auth

import android.app.Activity
import com.telmelia.android.activities.JS
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.network.services.AppRegistrationService
import com.telmelia.android.utils.FacebookManager

class LoginRepository(mActivity: Activity) : LoginCompletionListener {
    private val registrationService: AppRegistrationService
    private val loginLogoutService: AppLoginLogoutService

    init {
        registrationService = JsServiceFactory.instance.getService(
            AppRegistrationService::class.java,
            JS.instance.networkConfigHelper.defaultRetrofit
        )
        loginLogoutService = JsServiceFactory.instance.getService(
            AppLoginLogoutService::class.java,
            JS.instance.networkConfigHelper.defaultRetrofit
        )
    }

    override fun onLoginComplete() {
        // The ?. call skips logout when getInstance returns null.
        FacebookManager.getInstance()?.logout()
    }
}
