/*
 * Defines the contract the login activity drives: raw text changes, trimmed credentials before
 * submit, button clicks, social sign-ins and the reset prompt's outcome. Subclasses supply the
 * behaviour, and this class only forwards its dependencies to BaseLoginPresenter along with
 * LoginView::class.java.
 */
package com.telmelia.android.login

import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.login.auth.GoogleSignInHandler
import com.telmelia.android.login.auth.LoginCompletionListener
import com.telmelia.android.login.view.BaseLoginPresenter
import com.telmelia.android.registration.commons.api.RegistrationCallback

/**
 * The arguments are nullable here, but each is asserted with !!, so a single null throws
 * NullPointerException during construction.
 */
abstract class LoginPresenter(
    userSessionStore: UserSessionStore?,
    eventTracker: EventTracker?,
    completionListener: LoginCompletionListener?,
    strings: StringResolver?,
    appHelper: AppHelper?,
    callback: RegistrationCallback?,
    googleSignInHandler: GoogleSignInHandler?,
) : BaseLoginPresenter<LoginView>(
    userSessionStore!!,
    eventTracker!!,
    completionListener!!,
    strings!!,
    appHelper!!,
    callback!!,
    googleSignInHandler!!,
    LoginView::class.java
) {
    abstract fun setUsername(username: String?)
    abstract fun setPassword(password: String?)
    abstract fun onUsernameTextChanged(username: String?)
    abstract fun onPasswordTextChanged(password: String?)
    abstract fun submitLogin()
    abstract fun onForgotPasswordClicked()
    abstract fun onRegisterClicked()
    abstract fun onFacebookLoginClicked()
    abstract fun onGoogleLoginClicked()
    /**
     * Called once, from the activity's initViews.
     */
    abstract fun loadInitialState()
    abstract fun onResetConfirmed()
    abstract fun onResetCancelled()

}
