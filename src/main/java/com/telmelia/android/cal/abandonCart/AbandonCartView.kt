/*
 * Lists the calls a presenter uses to fill the abandoned-cart screen and to leave it. In
 * AbandonCartCALActivity a null plan is skipped, and an empty saved amount or discount changes
 * what is shown. openCartUrl and closeScreen both finish the screen.
 */
package com.telmelia.android.cal.abandonCart

import com.telmelia.android.models.AbandonCartDetailsModel.Plan
import com.telmelia.android.mvp.MvpView

interface AbandonCartView : MvpView {
    fun showTotalSaved(totalSaved: String?)

    fun showTitleAndSubtitle(title: String?, subtitle: String?)

    fun showPaymentButton(title: String?)

    fun showSubtext( text: String?)

    fun showSnackbar(message: String?)

    fun closeScreen()

    /**
     * An empty discountedPrice shows only the original total, formatted with the currency symbol.
     */
    fun showTotalPrices(originalPrice: String?, discountedPrice: String?)

    fun showPlan(plan: Plan?)

    /**
     * Like showPlan, but it also shows a clickable change-plan link when the presenter's label is
     * non-empty.
     */
    fun showPlanWithChangeLink(plan: Plan?)

    fun openCartUrl(url: String?)
}
