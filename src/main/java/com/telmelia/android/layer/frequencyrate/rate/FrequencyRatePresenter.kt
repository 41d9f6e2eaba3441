/*
 * Declares the user actions the rate-us screen forwards to its presenter, bound to a
 * FrequencyRateView.
 */
package com.telmelia.android.layer.frequencyrate.rate

import com.telmelia.android.mvp.BasePresenter

abstract class FrequencyRatePresenter : BasePresenter<FrequencyRateView>(FrequencyRateView::class.java) {
    abstract fun onCloseRequested()
    abstract fun onYesSelected()
    abstract fun onNoSelected()
    abstract fun onRemindLaterSelected()
}
