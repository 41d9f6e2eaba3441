/*
 * Implements the landing-screen presenter: it builds the three pager pages from LoggedOutContent,
 * picks which views to show from the login flags held by the base presenter, and routes the
 * register/login tap to one of three view callbacks. Every view call goes through a nullable view,
 * so nothing happens when no view is attached.
 */
package com.telmelia.android.login.orregisternew

import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.login.auth.GoogleSignInHandlerImpl
import com.telmelia.android.login.auth.LoginCompletionListener
import com.telmelia.android.login.auth.LoginDataSource
import com.telmelia.android.login.orregisternew.common.LoggedOutContent
import com.telmelia.android.login.orregisternew.common.LoggedOutModel
import com.telmelia.android.registration.commons.api.RegistrationCallback

class LoginOrRegisterNewPresenterImpl(preferenceManager: UserSessionStore,
                                      private val networkManager: TokenProvider,
                                      analyticsManager: EventTracker,
                                      private val responseChecker: TemplateValidator,
                                      facebookApiManager: LoginCompletionListener,
                                      resourceResolver: StringResolver,
                                      iAndroidUtils: AppHelper,
                                      fcmRegistrationManager: RegistrationCallback,
                                      private val loginApiManager: LoginDataSource,
                                      googleLoginManager: GoogleSignInHandlerImpl
) : LoginOrRegisterNewPresenter(preferenceManager, analyticsManager, facebookApiManager, resourceResolver, iAndroidUtils, fcmRegistrationManager, googleLoginManager) {
    init {
        resourceResolver.getStringArray(R.array.error_type)
    }

    override fun getTabs(): List<LoggedOutModel> {
        val manualScreeningImages = LoggedOutContent.getSecondaryImageGroups()
        val milanSamarohImages = LoggedOutContent.getImageGroupsSet()
        val voiceCallVideo = LoggedOutContent.getVideoItem()
        val headings = LoggedOutContent.getFeatureTexts()
        val descriptions = LoggedOutContent.getDescriptions()

        // Pages in order: manual screening, voice call, Milan Samaroh
        return listOf(
                LoggedOutModel(manualScreeningImages, null, headings[0], descriptions[0]),
                LoggedOutModel(null, voiceCallVideo, headings[1], descriptions[1]),
                LoggedOutModel(milanSamarohImages, null, headings[2], descriptions[2])
        )
    }

    override fun updateViewState() {
        // In an intermediate login only the explore button is hidden and showContent is not
        // called, so the other views keep their layout visibility.
        if (isIntermediateLogin()) view?.hideExploreButton()
        else view?.showContent()
    }

    override fun onRegisterLoginClick() {
        // Order sets priority: a valid profile checksum wins even when isMembership is true
        // (checksum set and membership true opens openLoginWithScreen). Membership is checked only
        // when there is no checksum, and the default login is the fallback.
        when {
            CommonUtils.isValidString(getProfileChecksum()) -> view?.openLoginWithScreen(getProfileChecksum(), isIntermediateLogin())
            isMembership() -> view?.openLoginWithFlags(isMembership(), isIntermediateLogin())
            else -> view?.openLoginDefault()
        }
    }

    override fun onExploreClick() {
        view?.openSearchForm()
    }

    override fun trackScreen(screenName: String) {
        // Forwards to the analytics manager held by the base presenter.
        getAnalyticsManager().trackScreen(screenName)
    }

}
