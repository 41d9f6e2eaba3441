/*
 * Declares the actions the renewal screen sends to its presenter: choosing a variant, handling
 * offer, close and help with optional URLs, and logging events.
 */
package com.telmelia.android.cal.renewalcal

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BasePresenter

abstract class RenewalCalPresenter : BasePresenter<RenewalCalView>(RenewalCalView::class.java) {

    abstract fun onOfferAccepted(url : String?)
    abstract fun onCloseRenewal(url: String?)
    abstract fun loadCalResponse(calResponseVO: CalResponseVO)
    abstract fun onHelpRequested(url: String?)
    abstract fun trackEvent(item: String?)
}
