/*
 * Declares the actions the survey screen forwards: setting a rating, stamping the date, and
 * reporting submit or skip.
 */
package com.telmelia.android.paidusersurvey

import com.telmelia.android.mvp.BasePresenter

abstract class PaidSurveyPresenter : BasePresenter<PaidSurveyView>(PaidSurveyView::class.java) {
    abstract fun skipSurvey(button2URL: String?)

    abstract fun setRating(rating: Float)

    abstract fun submitRating(button1URL: String?)

    abstract fun initDate()
}
