/*
 * Abstract presenter contract for AadhaarActivity: click and result handlers, tracking calls, and
 * the status and resultCode that the activity returns to its caller on Continue.
 */
package com.telmelia.android.aadhaar

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp.Presenter

abstract class AadhaarPresenter : BasePresenter<AadhaarView>() , Presenter<AadhaarView> {
    abstract fun onSkipClick()
    abstract fun onVerifyClick()
    abstract fun handleVerifyResponse(responseData: String?, message: String?)
    abstract fun onTryAgainClick()
    abstract fun trackEvent(eventName: String)
    abstract val resultCode: Int
    abstract fun trackHit(hitUrl: String?)
    abstract val status: String?
}
