/*
 * Drives the email-and-password login screen and its register, forgot-password and social buttons.
 * setUsername and setPassword hold the typed credentials until submitLogin checks connectivity,
 * validates them and posts them through loginApiManager. Register asks the server for an auto id,
 * stores the result in the session store and opens registration whatever the answer. Each
 * asynchronous callback first checks isViewAttached, so a screen that has gone away gets no
 * progress or navigation calls. When networkManager.isEnabled() is false, the entry at index 4 of
 * the error_type string array is shown and no request is made.
 */
package com.telmelia.android.login

import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.login.auth.GoogleSignInHandler
import com.telmelia.android.login.auth.LoginCompletionListener
import com.telmelia.android.login.auth.LoginDataSource
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.login.model.LoginVO
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.registration.commons.api.RegistrationCallback
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Validator

/**
 * loginApiManager, preferencesManager and networkManager are kept as fields for the requests made
 * here. The other collaborators go to the parent constructor and are reached through inherited
 * getters such as getGoogleApiManager.
 */
class LoginPresenter2(
    private val loginApiManager: LoginDataSource,
    private val preferencesManager: UserSessionStore,
    private val networkManager: TokenProvider,
    analyticsManager: EventTracker,
    private val responseChecker: TemplateValidator,
    facebookApiManager: LoginCompletionListener,
    resourceResolver: StringResolver,
    androidUtils: AppHelper,
    fcmRegistrationManager: RegistrationCallback,
    googleApiManager: GoogleSignInHandler
) : LoginPresenter(
    preferencesManager,
    analyticsManager,
    facebookApiManager,
    resourceResolver,
    androidUtils,
    fcmRegistrationManager,
    googleApiManager
) {
    /**
     * Stays empty until setUsername runs and may become null; performLogin sends null as an empty
     * string.
     */
    private var username: String? = ""
    private var password: String? = ""
    /**
     * Resolved once at construction. It is indexed with 4 on the network checks and with
     * MyJsErrorMapper codes when a login request fails.
     */
    private val errorTypes = resourceResolver.getStringArray(R.array.error_type)

    /**
     * The request shape depends on the stored auto id. If one has text, the request carries
     * localStored=true with autoId and abFlow; otherwise it carries localStored=false with
     * registrationFlow=REG.
     */
    private fun fetchAutoIdAndLogin() {
        if (networkManager.isEnabled()) {
            // Progress is shown here, but it is hidden only by callbacks that find the view
            // attached.
            view!!.showProgress()
            val params = HashMap<String, String>()
            if (CommonUtils.hasText(getPreferenceManager().getAutoId())) {
                params["localStored"] = "true"
                params["autoId"] = getPreferenceManager().getAutoId()
                params["abFlow"] = getPreferenceManager().getAbFlow()
            } else {
                params["localStored"] = "false"
                params["registrationFlow"] = "REG"
            }
            loginApiManager.generateAutoId(params, object : LoginDataSource.AutoIdListener {
                override fun onAutoIdSuccess(idvo: AutoIDVO?) {
                    if (isViewAttached()) {
                        view!!.hideProgress()
                        if (idvo != null) {
                            // Only status "0" keeps the server's auto_id and video_record. Any
                            // other status, a null body or a failure stores "0" as the auto id, so
                            // registration opens in every attached case.
                            if ("0" == idvo.responseStatusCode) {
                                getPreferenceManager().setAutoId(idvo.auto_id)
                                getPreferenceManager().setVideoRecord(idvo.video_record)
                                view!!.openRegistration()
                            } else {
                                getPreferenceManager().setAutoId("0")
                                view!!.openRegistration()
                            }
                        } else {
                            getPreferenceManager().setAutoId("0")
                            view!!.openRegistration()
                        }
                    }
                }

                override fun onAutoIdFailure(e: Throwable?) {
                    if (isViewAttached()) {
                        view!!.hideProgress()
                        getPreferenceManager().setAutoId("0")
                        view!!.openRegistration()
                    }
                }
            })
        } else if (isViewAttached()) {
            view!!.showError(getResourceResolver().getStringArray(R.array.error_type)[4])
        }
    }

    private fun validateCredentials(username: String?, password: String?): Boolean {
        return when {
            !Validator.validateRequiredText(password, "Password", 0) &&
                !Validator.validateRequiredText(username, "username", 0) -> {
                view!!.showUsernameError("Provide your login details")
                false
            }
            !Validator.validateRequiredText(username, "username", 0) -> {
                view!!.showUsernameError("Provide your Email Id")
                false
            }
            !Validator.validateRequiredText(password, "Password", 0) -> {
                view!!.showPasswordError("Provide your Password")
                false
            }
            else -> true
        }
    }

    /**
     * The body map carries email, password and rtype=json. The header map carries registrationid
     * and, when a source type is stored, stype; null values are removed from it before the call.
     */
    private fun performLogin(username: String?, password: String?) {
        val loginParams = HashMap<String, String>()
        val headerParams = HashMap<String, String>()
        loginParams["email"] = username.orEmpty()
        loginParams["password"] = password.orEmpty()
        loginParams["rtype"] = "json"
        addRegistrationId(headerParams)
        if (CommonUtils.hasText(preferencesManager.getSourceType())) {
            headerParams.put("stype", preferencesManager.getSourceType())
        }
        AppUtils2.removeNullValues(headerParams)
        view!!.showProgress()
        loginApiManager.loginUser(headerParams, loginParams, object : LoginDataSource.LoginListener {
            override fun onLoginFailure(e: Throwable?) {
                if (isViewAttached()) {
                    view!!.hideProgress()
                    // MyJsErrorMapper converts the throwable into the index used to pick the
                    // message from errorTypes.
                    view!!.showError(errorTypes[MyJsErrorMapper.instance.getErrorCode(e)])
                }
            }

            override fun onLoginSuccess(vo: LoginVO?) {
                if (isViewAttached()) {
                    view!!.hideProgress()
                    // A null body only hides progress; no message is shown.
                    if (vo != null) {
                        try {
                            // The login flag is cleared for every non-null body, before its status
                            // is inspected.
                            preferencesManager.setLoginFlag("")
                            if ("0" == vo.responseStatusCode) {
                                trackAnalyticsEvent("Login", "Login response", "Success")
                                handleLoginSuccess(vo)
                            } else {
                                // For a non-zero status, the server's responseMessage becomes the
                                // analytics label. It is also the error shown, unless
                                // showResetPopup has text; in that case showResetPopup's value
                                // goes to showResetPrompt instead.
                                val message = vo.responseMessage
                                trackAnalyticsEvent("Login", "Login response", message)
                                if (CommonUtils.hasText(vo.showResetPopup)) {
                                    view!!.showResetPrompt(vo.showResetPopup)
                                } else {
                                    view!!.showError(message)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    private fun startGoogleSignIn() {
        view!!.startForResult(getGoogleApiManager().getSignInIntent())
    }

    private fun trackAnalyticsEvent(category: String, action: String, label: String?) {
        getAnalyticsManager().trackEvent(category, action, label, null)
    }

    /**
     * The error clears as soon as the field has text; emptying the field again leaves no new error
     * until the next submit.
     */
    public override fun onPasswordTextChanged(password: String?) {
        if (CommonUtils.hasText(password)) {
            view!!.clearPasswordError()
        }
    }

    /**
     * Tracking happens before the network check inside fetchAutoIdAndLogin, so the event is
     * recorded even offline.
     */
    public override fun onRegisterClicked() {
        trackScreenEvent("Register", null)
        fetchAutoIdAndLogin()
    }

    /**
     * Both answers to the reset prompt use the same category and label and differ only in the
     * action.
     */
    public override fun onResetCancelled() {
        trackAnalyticsEvent("Reset password", "No", "Uregistered")
    }

    public override fun onResetConfirmed() {
        trackAnalyticsEvent("Reset password", "Yes", "Uregistered")
    }

    public override fun onUsernameTextChanged(username: String?) {
        if (CommonUtils.hasText(username)) {
            view!!.clearUsernameError()
        }
    }

    public override fun setPassword(password: String?) {
        this.password = password
    }

    public override fun setUsername(username: String?) {
        this.username = username
    }

    /**
     * Configures and signs out the Google handler before the user acts on the screen.
     */
    override fun loadInitialState() {
        signOutGoogle()
    }

    public override fun onFacebookLoginClicked() {
        if (!networkManager.isEnabled()) {
            view!!.showError(errorTypes[4])
            return
        }
        trackScreenEvent("Facebook login", null)
    }

    public override fun onGoogleLoginClicked() {
        if (!networkManager.isEnabled()) {
            view!!.showError(errorTypes[4])
        } else {
            startGoogleSignIn()
        }
    }

    public override fun onForgotPasswordClicked() {
        view!!.openResetPassword()
        trackScreenEvent("Forgot password", null)
    }

    /**
     * Uses the values last passed to setUsername and setPassword, so the view must push the field
     * contents before calling this. The screen event is tracked even when the network is off or
     * validation fails.
     */
    public override fun submitLogin() {
        trackScreenEvent("Login", null)
        if (networkManager.isEnabled()) {
            if (validateCredentials(username, password)) performLogin(username, password)
        } else {
            view!!.showError(errorTypes[4])
        }
    }
}
