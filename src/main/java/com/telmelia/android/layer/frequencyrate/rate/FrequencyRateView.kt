/*
 * Screen actions that FrequencyRatePresenterImpl invokes after a rate-us choice.
 */
package com.telmelia.android.layer.frequencyrate.rate

import com.telmelia.android.mvp.MvpView

interface FrequencyRateView : MvpView {
    fun close()
    fun openMarketListing()
    fun showReportProblem()
}
