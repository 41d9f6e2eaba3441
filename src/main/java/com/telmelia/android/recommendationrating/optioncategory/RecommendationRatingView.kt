/*
 * Callbacks the presenter uses to drive the screen. They cover progress, error snackbars chosen by
 * index into an error array, showing the options, and the outcomes of a submission, from routing
 * onward to finishing with a message.
 */
package com.telmelia.android.recommendationrating.optioncategory

import com.telmelia.android.mvp.MvpView

import retrofit2.Response

interface RecommendationRatingView : MvpView {
    fun showOptions(optionItems: List<OptionItem>)
    fun showErrorMessage(message: Int)
    fun showProgress()
    fun hideProgress()
    fun navigateNext()
    fun finishWithMessage(message: String?)
    fun onRatingResponse(response: Response<*>?)
    fun showReasonRequiredMessage()

    fun navigateToMyProfile()
}
