/*
 * Declares what the suitable-time screen asks of its presenter: loading the passed CalResponseVO,
 * submitting chosen call slots and privacy, a plain submit, and opening a cancel URL.
 */
package com.telmelia.android.cal.voiceVideoCal.view

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.mvp.BasePresenter

abstract class SuitableTimeToCallPresenter : BasePresenter<SuitableTimeToCallView>(SuitableTimeToCallView::class.java) {
    abstract fun loadCalData(data: CalResponseVO?)
    abstract fun submitTimeSlots(day: String?, preferredCallInitFrom: String?, initTime: Int, initToTime: String?, availTimeInDayStart: String?, voiceCallPrivacyState: String?)
    abstract fun submit()
    abstract fun openCancelUrl(url: String?)
}
