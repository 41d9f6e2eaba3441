/*
 * Callbacks the presenter uses to drive the survey screen: progress, errors, closing, the store
 * page, and submit state.
 */
package com.telmelia.android.paidusersurvey

import com.telmelia.android.mvp.MvpView

interface PaidSurveyView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun closeScreen()
    fun showError(message: String?)
    fun openRatingPage()
    fun disableSubmitButton()
    fun enableSubmitButton()
}
