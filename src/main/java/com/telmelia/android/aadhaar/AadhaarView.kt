/*
 * Screen operations the presenter drives on AadhaarActivity: progress, snackbar, success and
 * failure panels, hiding the intro, opening the web step and closing.
 */
package com.telmelia.android.aadhaar

import com.telmelia.android.mvp.MvpView

interface AadhaarView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun showSnackbar(msg: String?)

    fun closeScreen()

    fun showVerificationFailure(errorMsg : String?)

    fun showVerificationSuccess(msg : String?)

    fun hideVerificationFailure()

    fun openAadhaarWeb(url: String?)

    fun hideIntroLayout()

}
