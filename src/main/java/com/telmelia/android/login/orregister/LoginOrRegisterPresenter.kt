/*
 * Declares the actions the login-or-register screen asks of its presenter, on top of the shared
 * login presenter base. That base receives the session store, tracker, completion listener, string
 * resolver, helper, registration callback and Google sign-in handler given here, together with the
 * LoginOrRegisterView class. The activity calls each abstract method from a click or lifecycle
 * handler, and LoginOrRegisterPresenterImpl supplies the bodies.
 */
package com.telmelia.android.login.orregister

import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.login.auth.GoogleSignInHandler
import com.telmelia.android.login.auth.LoginCompletionListener
import com.telmelia.android.login.view.BaseLoginPresenter
import com.telmelia.android.registration.commons.api.RegistrationCallback

abstract class LoginOrRegisterPresenter(
    userSessionStore: UserSessionStore,
    eventTracker: EventTracker,
    loginCompletionListener: LoginCompletionListener,
    resourceResolver: StringResolver,
    appHelper: AppHelper,
    registrationCallback: RegistrationCallback,
    googleSignInHandler: GoogleSignInHandler
) : BaseLoginPresenter<LoginOrRegisterView>(
    userSessionStore, eventTracker, loginCompletionListener,
    resourceResolver, appHelper, registrationCallback, googleSignInHandler,
    LoginOrRegisterView::class.java
) {

    abstract fun trackScreen(source: String?)

    abstract fun registerClicked()

    abstract fun searchClicked()

    abstract fun loadInitialView()

    abstract fun resumeLoginState()

    abstract fun facebookLogin()

    abstract fun googleLogin()

    abstract fun onLoginClicked()
}
