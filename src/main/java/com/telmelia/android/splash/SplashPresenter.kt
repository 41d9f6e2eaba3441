/*
 * Abstract splash presenter bound to SplashView, declaring the screen's steps from showing the
 * splash through upgrade checks and permissions to navigation and finishing.
 */
package com.telmelia.android.splash

import com.telmelia.android.mvp.BasePresenter

abstract class SplashPresenter : BasePresenter<SplashView>(SplashView::class.java) {
    abstract fun showSplash()
    abstract fun showUpgradeDialog()
    abstract fun showForceUpgrade()
    abstract fun navigateToHome()
    abstract fun navigateToLogin()
    abstract fun requestPermissions()
    abstract fun checkUpdate()
    abstract fun finishSplash()
}
