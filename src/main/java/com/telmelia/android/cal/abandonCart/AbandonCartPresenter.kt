/*
 * Defines the presenter contract that AbandonCartCALActivity drives. It gets handleIntent once at
 * creation and one handler per user action, and the view reads two getters while formatting text.
 * BasePresenter is given the AbandonCartView class for binding.
 */
package com.telmelia.android.cal.abandonCart

import android.content.Intent
import com.telmelia.android.mvp.BasePresenter

abstract class AbandonCartPresenter : BasePresenter<AbandonCartView>(AbandonCartView::class.java) {
    abstract fun handleIntent(intent: Intent?)

    abstract fun onChangePlanClicked()

    abstract fun onCloseClicked()

    abstract fun onPaymentClicked()

    /**
     * A null or empty label makes the activity hide the change-plan link.
     */
    abstract fun getChangePlanLabel() : String?

    abstract fun getCurrencySymbol() : String?
}
