/*
 * Holds the login logic that login presenters share: collaborators, the intermediate-login,
 * profile checksum and membership flags from the launching intent, social sign-in, and the work
 * after a successful login. Google runs from handleGoogleSignInResult through
 * authenticateWithGoogle, and Facebook from authenticateWithFacebook; both reach
 * requestSocialSignIn. requestSocialSignIn either passes the response to handleLoginSuccess or
 * opens social registration. handleLoginSuccess reads membership and profileChecksum to pick the
 * destination, so their setters must run before a login completes.
 */
package com.telmelia.android.login.view

import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.commonapihandler.NearByCitiesRepository
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.login.auth.GoogleSignInHandler
import com.telmelia.android.login.auth.LoginCompletionListener
import com.telmelia.android.login.model.LoginVO
import com.telmelia.android.models.newmodel.SocialSignInResponse
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.registration.commons.api.RegistrationCallback
import com.telmelia.android.services.PullNotificationWorkManager
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2

/**
 * The collaborators are copied into private fields in init and exposed to subclasses through
 * getters; clazz goes only to BasePresenter.
 */
abstract class BaseLoginPresenter<V: LoginView> constructor(preferenceManager: UserSessionStore,
                                                            analyticsManager: EventTracker,
                                                            facebookApiManager: LoginCompletionListener,
                                                            resourceResolver: StringResolver,
                                                            androidUtils: AppHelper,
                                                            fcmRegistrationManager: RegistrationCallback,
                                                            googleApiManager: GoogleSignInHandler,
                                                            clazz: Class<V>) : BasePresenter<V>(clazz) {

    private val preferenceManager: UserSessionStore

    private val analyticsManager: EventTracker
    private val facebookApiManager: LoginCompletionListener
    private var googleApiManager: GoogleSignInHandler
    private val resourceResolver: StringResolver
    private val androidUtils: AppHelper
    private val fcmRegistrationManager: RegistrationCallback

    /**
     * These defaults hold until the activity forwards its intent extras. A null or empty
     * profileChecksum sends a completed login to plain openMyJs.
     */
    private var intermediateLogin: Boolean = false
    private var profileChecksum: String? = ""
    private var membership: Boolean = false

    init {
        this.preferenceManager = preferenceManager
        this.analyticsManager = analyticsManager
        this.facebookApiManager = facebookApiManager
        this.resourceResolver = resourceResolver
        this.androidUtils = androidUtils
        this.fcmRegistrationManager = fcmRegistrationManager
        this.googleApiManager = googleApiManager
    }

    fun prefillUsername(username: String?) {

    }


    /**
     * Receives the server auth code, which is empty when the account carried none, and sends it as
     * authcode with provider google.
     */
    private fun authenticateWithGoogle(authCode: String) {
        val params = HashMap<String, String>()
        params["authcode"] = authCode
        params["provider"] = "google"
        requestSocialSignIn(params)
    }

    /**
     * Exchanges the access token of a Facebook log-in (the LoginButton's callback) for a session,
     * through the same social sign-in call and answer handling as Google.
     */
    fun authenticateWithFacebook(accessToken: String) {
        val params = HashMap<String, String>()
        params["accessToken"] = accessToken
        params["provider"] = "facebook"
        requestSocialSignIn(params)
    }

    /**
     * Adds registrationid and drops null map values before the request. Status "0" (compared
     * ignoring case) with a non-empty authChecksum completes the login with the response itself.
     * Status "0" without an authChecksum hands socialdata to social registration. Any other status
     * shows the server's responseMessage, and failures map through MyJsErrorMapper to an
     * error_type entry.
     */
    private fun requestSocialSignIn(params: HashMap<String, String>) {
        addRegistrationId(params)
        AppUtils2.removeNullValuesFromMap(params)
        view?.showProgress()
        googleApiManager.requestSocialProfile(params, object : GoogleSignInHandler.SocialSignInListener {
            override fun onSignInSuccess(response: SocialSignInResponse?) {
                if (isViewAttached()) {
                    view?.hideProgress()
                    if ("0".equals(response!!.responseStatusCode, ignoreCase = true)) {
                        val profileResponse = response.socialdata
                        if (CommonUtils.hasText(response.authChecksum)) {
                            handleLoginSuccess(response)
                        } else {
                            view?.openSocialRegistration(profileResponse)
                        }
                    } else {
                        view?.showError(response.responseMessage)
                    }
                }
            }

            override fun onSignInFailure(e: Throwable?) {
                if (isViewAttached()) {
                    view?.hideProgress()
                    view?.showError(
                        resourceResolver.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(e)]
                    )
                }
            }
        })
    }

    /**
     * Configures the handler before signing out; LoginPresenter2 calls this from loadInitialState.
     */
    protected fun signOutGoogle() {
        googleApiManager.configure()
        googleApiManager.signOut()
    }

    fun getAnalyticsManager(): EventTracker {
        return analyticsManager
    }

    fun getFacebookApiManager(): LoginCompletionListener {
        return facebookApiManager
    }

    fun getGoogleApiManager(): GoogleSignInHandler {
        return googleApiManager
    }

    fun getPreferenceManager(): UserSessionStore {
        return preferenceManager
    }

    fun getResourceResolver(): StringResolver {
        return resourceResolver
    }

    fun isIntermediateLogin(): Boolean {
        return intermediateLogin
    }

    fun getProfileChecksum(): String? {
        return profileChecksum
    }

    /**
     * getResult(ApiException::class.java) rethrows a failed task's ApiException, which the catch
     * below handles; a null account changes nothing. Every ApiException is logged and sent to the
     * crash reporter, but the generic error is shown only for codes other than 12501.
     */
    fun handleGoogleSignInResult(data: Intent?) {
        try {
            val task = googleApiManager.getSignInResult(data)
            val account = task!!.getResult(ApiException::class.java) // ApiException
            if (account != null) {
                AppLogger.debugMessage("google login", "server auth code received")
                authenticateWithGoogle(account.serverAuthCode.orEmpty())
            }
        } catch (e: ApiException) {
            //12501: The google login dialog has been cancelled
            if (e.statusCode != 12501) {
                view?.showError(resourceResolver.getString(R.string.something_went_wrong_try_again))
            }
            AppLogger.errorMessage("login", "signInResult:failed code=" + e.statusCode)
            JS.getInstance().factory.crashReporter.logCrash(e)
        }
    }

    fun isMembership(): Boolean {
        return membership
    }

    /**
     * Completes a login: stores session details, sets up notifications, navigates, then finishes
     * the activity. Any exception is printed, shows a generic error and stops the flow at the
     * point it occurred.
     */
    protected fun handleLoginSuccess(vo: LoginVO?) {
        try {
            // The broadcast goes out before any field is checked, so listeners hear of the login
            // even when a later step stops the flow.
            view?.sendLoginBroadcast()
            val authChecksum = vo!!.authChecksum
            val username = vo.username
            val lastUpdated = vo.lastUpdated
            val gender = vo.gender
            val isGcmRegistered = vo.isGcmRegistered
            // Only "N", in any case, turns notifications off; null or any other value counts as
            // on.
            val notificationStatus = !"N".equals(vo.notificationStatus, ignoreCase = true)
            // When a different username logs in, stored user data is wiped before the new details
            // are saved.
            if (username != null && !androidUtils.isSameUser(username)) {
                androidUtils.clearUserData()
            }


            // A null username or gender throws while the arguments are evaluated, so nothing is
            // saved and the catch below shows the generic error.
            preferenceManager.saveLoginDetails(username!!, lastUpdated,
                    authChecksum, gender!!, null,
                    notificationStatus, true)
            preferenceManager.setReligion(vo.religion)
            preferenceManager.setProfileID(vo.profileIdentifier)
            preferenceManager.setCanVideoChat(vo.canVideoChat)
            preferenceManager.setXmppLoginState(vo.xmppLoginState)


            val factory = JS.getInstance().factory

            val commonUtils = CommonUtils.Companion
            // A missing religion is only reported to analytics; the login continues.
            if (commonUtils.isEmptyText(vo.religion)) {
                factory.eventTracker
                        .trackEvent("Login", "Religion Null", "", null)
            }

            // This check runs after saveLoginDetails. An empty gender string passes the !! above
            // and is saved; the session is then cleared, and the flow stops without navigating or
            // finishing.
            if (!commonUtils.hasText(vo.gender)) {
                view?.showError("There is a problem with your account. Please contact customer care")
                preferenceManager.clearSession()
                return
            }

            val nearByCitiesRepository = NearByCitiesRepository()
            nearByCitiesRepository.refresh()
            // "0" requests push registration with the stored registration id and auth checksum. Otherwise
            // pull-notification work is queued under a unique name, so repeats do not stack.
            if ("0" == isGcmRegistered) {
                val registrationId = factory.gcmDbRepository.getGcmRegistrationId()
                fcmRegistrationManager.onRegistrationIdReset(registrationId, authChecksum)
            } else {
                AppLogger.info("Android_11: ", "BaseLoginPresenter")
                factory.workScheduler.enqueueUnique(
                        PullNotificationWorkManager.chooseWorkName(), PullNotificationWorkManager.workRequest)
            }

            // Membership takes priority: with membership true and checksum "abc", the welcome web
            // view opens and the checksum is ignored. Without membership, a checksum with text
            // redirects MyJs to it.
            if (membership) {
                view?.openWelcomeWebView()
            } else if (!commonUtils.hasText(getProfileChecksum())) {
                view?.openMyJs()
            } else {
                view!!.openMyJsWithRedirect(getProfileChecksum())
            }

            // Reached only when every earlier step succeeds; an exception leaves the activity open
            // with the generic error.
            view!!.finishActivity()
        } catch (e: Exception) {
            e.printStackTrace()
            view?.showError(resourceResolver.getString(R.string.something_went_wrong_try_again))
        }

    }

    protected fun addRegistrationId(params: MutableMap<String, String>) {
        // A null stored id becomes an empty string, so the registrationid key is always present.
        params["registrationid"] = JS.getInstance().factory.gcmDbRepository.getGcmRegistrationId() ?: ""
    }

    fun setIntermediateLogin(intermediateLogin: Boolean) {
        this.intermediateLogin = intermediateLogin
    }

    fun setMembership(membership: Boolean) {
        this.membership = membership
    }

    fun setProfileChecksum(profileChecksum: String?) {
        this.profileChecksum = profileChecksum
    }

    /**
     * The category is always LoginActivity and a null label becomes "Uregistered"; action must be
     * non-null.
     */
    fun trackScreenEvent(action: String?, label: String?) {
        analyticsManager.trackEvent("LoginActivity", action!!, label?:"Uregistered", null)
    }
}
