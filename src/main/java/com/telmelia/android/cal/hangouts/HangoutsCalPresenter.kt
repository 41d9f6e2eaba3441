/*
 * Abstract contract the hangouts cal screen calls into: it loads the hangout data and handles yes,
 * yes-text tracking and close actions, each with a URL.
 */
package com.telmelia.android.cal.hangouts

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.CalResponseVO

abstract class HangoutsCalPresenter : BasePresenter<HangoutsCalView>(HangoutsCalView::class.java) {

    abstract fun loadHangout(calResponse: CalResponseVO.HangoutCal)
    abstract fun onYesClicked(url: String?)
    abstract fun onYesTextTracked(yes_btn_text: String?)
    abstract fun closeWithUrl(url: String?)

}
