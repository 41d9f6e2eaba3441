/*
 * Declares what a login presenter asks of its screen: errors, progress, navigation to registration
 * or MyJs destinations, finishing and the login broadcast.
 */
package com.telmelia.android.login.view

import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.mvp.MvpView

interface LoginView : MvpView {
    fun showError(message: String?)
    fun showProgress()
    fun hideProgress()
    fun openRegistration()
    fun openMyJs()
    fun openWelcomeWebView()
    fun openMyJsWithRedirect(profileChecksum: String?)
    fun openSocialRegistration(profileData: SocialProfileResponse?)
    fun finishActivity()
    fun sendLoginBroadcast()
}
