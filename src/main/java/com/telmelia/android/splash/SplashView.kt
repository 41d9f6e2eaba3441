/*
 * Screen operations the splash flow calls to report progress, errors and upgrade prompts, or to
 * leave the screen.
 */
package com.telmelia.android.splash

import com.telmelia.android.mvp.MvpView

interface SplashView : MvpView {
    fun showNetworkError()
    fun openHome()
    fun hideLoader()
    fun showError()
    fun showRetry()
    fun showMessage(message: String)
    fun closeApp()
    fun setProgress(value: Int)
    fun showOptionalUpgrade()
}
