/*
 * Presenter contract for the incomplete-registration screen, bound to its view type through the
 * base class.
 */
package com.telmelia.android.registration.regnew

import com.telmelia.android.mvp.BasePresenter

abstract class IncompleteRegistrationPresenter : BasePresenter<IncompleteRegistrationView>(IncompleteRegistrationView::class.java) {
    abstract fun logout()
    abstract fun onNextClicked()
    abstract fun sendScreenAnalytics()

}
