/*
 * Declares the presenter contract for the landing screen. The constructor forwards its seven
 * dependencies unchanged to BaseLoginPresenter, together with the LoginOrRegisterNewView class
 * token. The five abstract methods are what the activity calls for pages, visibility, button taps
 * and screen tracking.
 */
package com.telmelia.android.login.orregisternew

import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.login.auth.GoogleSignInHandler
import com.telmelia.android.login.auth.LoginCompletionListener
import com.telmelia.android.login.orregisternew.common.LoggedOutModel
import com.telmelia.android.login.view.BaseLoginPresenter
import com.telmelia.android.registration.commons.api.RegistrationCallback

abstract class LoginOrRegisterNewPresenter(preferenceManager: UserSessionStore,
                                           analyticsManager: EventTracker,
                                           facebookApiManager: LoginCompletionListener,
                                           resourceResolver: StringResolver,
                                           androidUtils: AppHelper,
                                           fcmRegistrationManager: RegistrationCallback,
                                           googleApiManager: GoogleSignInHandler
) : BaseLoginPresenter<LoginOrRegisterNewView>(preferenceManager,
        analyticsManager,
        facebookApiManager,
        resourceResolver,
        androidUtils,
        fcmRegistrationManager,
        googleApiManager,
        LoginOrRegisterNewView::class.java) {

    /**
     * The list order is the page order, and the activity maps positions 0, 1 and 2 to tracked
     * screen names, so reordering needs both sides changed.
     */
    abstract fun getTabs(): List<LoggedOutModel>
    abstract fun updateViewState()
    abstract fun onRegisterLoginClick()
    abstract fun onExploreClick()
    abstract fun trackScreen(screenName: String)
}
