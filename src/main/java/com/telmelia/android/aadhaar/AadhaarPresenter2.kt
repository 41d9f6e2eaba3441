/*
 * Drives the Aadhaar verification screen: it tracks clicks, checks `isEnabled()` before each
 * network call, asks the `AadhaarApi` to verify, and updates the attached view. On a successful
 * verify reply that carries a URL, the view opens that URL. The result is later passed back
 * through `handleVerifyResponse`, which sets `status`, and `status` in turn decides `resultCode`.
 * `setTrackingId` should be called before a successful result arrives, because a success fires a
 * tracking hit with the stored id.
 */
package com.telmelia.android.aadhaar

import android.app.Activity
import com.telmelia.android.R
import com.telmelia.android.aadhaar.data.AadhaarApi
import com.telmelia.android.aadhaar.data.AadhaarApi.TrackCallback
import com.telmelia.android.aadhaar.data.AadhaarApi.VerifyCallback
import com.telmelia.android.aadhaar.model.AadhaarVO
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.myjs.MyJsErrorMapper
import java.util.HashMap

internal class AadhaarPresenter2(private val mAadhaarApiManager: AadhaarApi, private val mResourceResolver: StringResolver, private val mNetworkManager: TokenProvider, private val analyticsManager: EventTracker, private val aadhaarSource: String) : AadhaarPresenter() {

    override var status: String? = ""
    private var trackingId: String? = ""
    /**
     * Loaded once in init from `R.array.error_type`. Entries are picked by the code that
     * `MyJsErrorMapper` returns for a failure, or by the fixed index 4 when `isEnabled()` is
     * false.
     */
    private val errorMessages: Array<String>

    // A verified status ("Y") is reported as RESULT_OK
    override val resultCode: Int
        get() {
            // The comparison ignores case, so "y" also gives RESULT_OK. The initial empty status,
            // "N" and null all give RESULT_CANCELED.
            return if ("Y".equals(status, ignoreCase = true)) {
                Activity.RESULT_OK
            } else {
                Activity.RESULT_CANCELED
            }
        }

    init {
        errorMessages = mResourceResolver.getStringArray(R.array.error_type)
    }

    /**
     * "success" is checked before "failure", so a result such as "success_after_failure" counts as
     * success. A null result, or one containing neither word, leaves `status` and the view
     * unchanged.
     */
    override fun handleVerifyResponse(result: String?, error: String?) {
        if (result != null && result.contains("success")) {
            // Only success sends a tracking hit, using the id stored by `setTrackingId`.
            // `trackHit` itself skips a blank id.
            trackHit(trackingId)
            if (view != null) {
                view!!.hideIntroLayout()
                view!!.hideVerificationFailure()
                view!!.showVerificationSuccess(error)
            }
            // Setting "Y" makes `resultCode` return RESULT_OK.
            status = "Y"
        } else if (result != null && result.contains("failure")) {
            if (view != null) {
                view!!.hideIntroLayout()
                view!!.showVerificationFailure(error)
            }
            status = "N"
        }
    }

    override fun onSkipClick() {
        if (view != null) {
            view!!.closeScreen()
        }
        trackEvent("Skip Click")
    }

    override fun onTryAgainClick() {
        trackEvent("Try Again")
    }

    override fun onVerifyClick() {
        trackEvent("Verify Click")
        // When this is false, no request is made and only the fifth error entry is shown.
        if (mNetworkManager.isEnabled()) {
            if (view != null) {
                view!!.showProgress()
            }
            val paramMap = HashMap<String?, String?>()
            paramMap["fromPage"] = "android_aadhaar"
            mAadhaarApiManager.verify(paramMap, object : VerifyCallback {
                override fun onResponse(vo: AadhaarVO?) {
                    if (vo != null) {
                        // The string "0" marks a successful reply. Any other code shows the
                        // server's `responseMessage` instead, and a null body causes no view
                        // update at all.
                        if ("0" == vo.responseStatusCode) {
                            // View work on success runs only while a view is attached, because the
                            // callback can arrive after the view has gone.
                            if (isViewAttached()) {
                                if (view != null) {
                                    view!!.hideProgress()
                                }
                                trackEvent("Verification Success")
                                // The web page opens only when `vo.url` passes
                                // `CommonUtils.isValidString`. Otherwise progress is hidden and
                                // nothing more happens.
                                if (CommonUtils.isValidString(vo.url)) {
                                    if (view != null) {
                                        view!!.openAadhaarWeb(vo.url)
                                    }
                                }
                            }
                        } else {
                            if (view != null) {
                                view!!.hideProgress()
                                view!!.showSnackbar(vo.responseMessage)
                            }
                        }
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    if (isViewAttached()) {
                        if (view != null) {
                            view!!.hideProgress()
                        }
                        trackEvent("Verification Failed")
                        if (view != null) {
                            // The mapper turns the throwable into an index into `errorMessages`,
                            // so every code it returns must fall within the array's bounds.
                            view!!.showSnackbar(errorMessages!![MyJsErrorMapper.instance.getErrorCode(throwable)])
                        }
                    }
                }
            })
        } else {
            if (view != null) {
                view!!.showSnackbar(errorMessages!![4])

            }
        }
    }

    override fun trackEvent(action: String) {
        analyticsManager.trackEvent("Aadhaar CAL", action, aadhaarSource, null)
    }

    override fun trackHit(trackingId: String?) {
        // Both a valid id and `isEnabled()` are required. The reply is ignored through
        // `NoOpTrackCallback`.
        if (CommonUtils.isValidString(trackingId) && (mNetworkManager.isEnabled())) {
            mAadhaarApiManager.trackHit(trackingId, NoOpTrackCallback())
        }
    }

    fun setTrackingId(trackingId: String?) {
        this.trackingId = trackingId
    }

    private class NoOpTrackCallback : TrackCallback {
        override fun onResponse(msg: TemplateEOIMsg?) {
            //no-op
        }

        override fun onFailure(throwable: Throwable?) {
            //no-op
        }
    }

    companion object
}
