/*
 * Implements the login-or-register screen's decisions: which layout to show, which login screen to
 * open, when to close, and how registration starts. Registration first asks loginApiManager for an
 * auto id, then saves the result, or the fallback "0", in the preference manager and opens
 * registration. The Google action and the registration request first check
 * networkManager.isEnabled() and show the stored error message when it is false. Work done inside
 * the async callbacks is guarded by isViewAttached, so nothing happens there once the view is
 * detached.
 */
package com.telmelia.android.login.orregister

import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.login.auth.GoogleSignInHandlerImpl
import com.telmelia.android.login.auth.LoginCompletionListener
import com.telmelia.android.login.auth.LoginDataSource
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.registration.commons.api.RegistrationCallback

import java.util.HashMap

class LoginOrRegisterPresenterImpl(
    userSessionStore: UserSessionStore,
    private val networkManager: TokenProvider,
    eventTracker: EventTracker,
    responseChecker: TemplateValidator,
    loginCompletionListener: LoginCompletionListener,
    resourceResolver: StringResolver,
    appHelper: AppHelper,
    registrationCallback: RegistrationCallback,
    private val loginApiManager: LoginDataSource,
    googleSignInHandler: GoogleSignInHandlerImpl
) : LoginOrRegisterPresenter(
    userSessionStore, eventTracker, loginCompletionListener,
    resourceResolver, appHelper, registrationCallback, googleSignInHandler
) {

    /**
     * Loaded once at construction. Index 4 is the message shown whenever networkManager.isEnabled()
     * is false.
     */
    private val errorTypes: Array<String> = resourceResolver.getStringArray(R.array.error_type)
    private val responseChecker: TemplateValidator = responseChecker

    override fun registerClicked() {
        trackScreenEvent("Register", null)
        fetchAutoId()
    }

    override fun searchClicked() {
        trackScreenEvent("Search", null)
        view.openSearch()
    }

    override fun trackScreen(source: String?) {
        // Raises the stored visit count by one on each call, so 2 becomes 3, then reports the
        // screen name, sending null as an empty string.
        getPreferenceManager().setLoginScreenVisitCount(getPreferenceManager().getLoginScreenVisitCount() + 1)
        getAnalyticsManager().trackScreen(source.orEmpty())
    }

    override fun onLoginClicked() {
        // A profile checksum that CommonUtils.isNotEmpty accepts wins over the membership flag.
        // Without one and with membership set, the flags variant opens and its first argument is
        // always true. Otherwise the plain login opens.
        if (CommonUtils.isNotEmpty(getProfileChecksum())) {
            view.openLoginWithCredentials(getProfileChecksum(), isIntermediateLogin())
        } else if (isMembership()) {
            view.openLoginWithFlags(isMembership(), isIntermediateLogin())
        } else {
            view.openDefaultLogin()
        }
    }

    override fun resumeLoginState() {
        // Runs on every resume. The Facebook manager is told the login completed and the
        // in-progress flag is cleared before the logged-in check, which finishes the activity
        // through the view.
        getFacebookApiManager().onLoginComplete()
        getPreferenceManager().setLoginInProgress(false)
        if (getPreferenceManager().isLoggedIn()) {
            view.finishActivity()
        }
    }

    override fun loadInitialView() {
        // Any Google session is signed out before either layout is chosen.
        signOutGoogle()
        if (isIntermediateLogin()) {
            showLoginLayout()
        } else {
            showRegistrationLayout()
        }
    }

    override fun facebookLogin() {
        if (!networkManager.isEnabled()) {
            view.showError(errorTypes[4])
            return
        }
        // With the network available this only records the tracking event. The Facebook sign-in
        // result itself comes through the activity's button callback into
        // authenticateWithFacebook.
        trackScreenEvent("Facebook login", null)
    }

    override fun googleLogin() {
        if (networkManager.isEnabled()) {
            launchGoogleSignIn()
        } else {
            view.showError(errorTypes[4])
        }
    }

    private fun fetchAutoId() {
        if (networkManager.isEnabled()) {
            view.showProgress()
            val hashMap = HashMap<String, String>()
            // The request tells the server whether an auto id is already stored. With one stored,
            // that id and the stored abFlow value are sent; without one, registrationFlow REG is
            // sent instead.
            if (CommonUtils.isNotEmpty(getPreferenceManager().getAutoId())) {
                hashMap["localStored"] = "true"
                hashMap["autoId"] = getPreferenceManager().getAutoId()
                hashMap["abFlow"] = getPreferenceManager().getAbFlow()
            } else {
                hashMap["localStored"] = "false"
                hashMap["registrationFlow"] = "REG"
            }
            loginApiManager.generateAutoId(hashMap, object : LoginDataSource.AutoIdListener {
                override fun onAutoIdSuccess(autoIDVO: AutoIDVO?) {
                    // Progress is shown before the request and hidden here only if the view is
                    // still attached; when it is not, nothing is saved either.
                    if (isViewAttached) {
                        view.hideProgress()
                        if (autoIDVO != null) {
                            // Only status code "0" counts as success, and then the returned
                            // auto_id and video_record are saved. Any other status, a null result
                            // or a failure saves "0" as the auto id, and every branch still opens
                            // registration.
                            if ("0" == autoIDVO.responseStatusCode) {
                                getPreferenceManager().setAutoId(autoIDVO.auto_id)
                                getPreferenceManager().setVideoRecord(autoIDVO.video_record)
                                view.openRegistration()
                            } else {
                                getPreferenceManager().setAutoId("0")
                                view.openRegistration()
                            }
                        } else {
                            getPreferenceManager().setAutoId("0")
                            view.openRegistration()
                        }
                    }
                }

                override fun onAutoIdFailure(th: Throwable?) {
                    if (isViewAttached) {
                        view.hideProgress()
                        getPreferenceManager().setAutoId("0")
                        view.openRegistration()
                    }
                }
            })
        } else if (isViewAttached) {
            // Shows the same message as errorTypes[4], read again from the resolver, and only when
            // a view is attached.
            view.showError(getResourceResolver().getStringArray(R.array.error_type)[4])
        }
    }

    private fun showRegistrationLayout() {
        // The registration layout shows the search button and promo pager and hides the continue
        // text, and it is the only path that sets up the pager. showLoginLayout does the exact
        // reverse.
        view.showSearchButton()
        view.showViewPager()
        view.hideContinueText()
        view.setupViewPager()
    }

    private fun showLoginLayout() {
        view.hideSearchButton()
        view.hideViewPager()
        view.showContinueText()
    }

    private fun launchGoogleSignIn() {
        // The view launches this intent under request code 1111, and the result returns through
        // the activity's onActivityResult to handleGoogleSignInResult.
        view.launchForResult(getGoogleApiManager().getSignInIntent())
    }
}
