/*
 * Callbacks the landing-screen presenter uses to make the activity show or hide views and open the
 * login or search screens.
 */
package com.telmelia.android.login.orregisternew

import com.telmelia.android.login.view.LoginView

interface LoginOrRegisterNewView : LoginView {
    fun openLoginWithScreen(profileChecksum: String?, isIntermediateLogin: Boolean)
    fun openLoginDefault()
    fun showContent()
    fun hideExploreButton()
    fun openLoginWithFlags(isMembership: Boolean, isIntermediateLogin: Boolean)
    fun openSearchForm()
}
