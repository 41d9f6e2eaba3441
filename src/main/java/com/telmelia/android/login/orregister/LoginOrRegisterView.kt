/*
 * Lists the screen operations, on top of LoginView's, that the login-or-register presenter can ask
 * of its activity. These toggle the search button, promo pager and continue text, or open search,
 * one of the login variants, or the Google sign-in intent.
 */
package com.telmelia.android.login.orregister

import android.content.Intent
import com.telmelia.android.login.view.LoginView

interface LoginOrRegisterView : LoginView {

    fun showSearchButton()

    fun hideSearchButton()

    fun closeScreen()

    fun showViewPager()

    fun openSearch()

    fun hideContinueText()

    fun hideViewPager()

    fun showContinueText()

    fun openDefaultLogin()

    fun launchForResult(googleSignInIntent: Intent?)

    fun openLoginWithFlags(isMembership: Boolean, intermediateLogin: Boolean)

    fun openLoginWithCredentials(profileChecksum: String?, intermediateLogin: Boolean)

    fun setupViewPager()
}
