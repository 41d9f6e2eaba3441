/*
 * Sends a report that a profile's contact details are invalid and hands the outcome to a
 * ReportInvalidListener. submit stores the reason code and profile checksum in fields, then builds
 * the request parameters and enqueues the call; the callbacks turn the response or failure into
 * one onSuccess or onError message. A response with no body, or whose status is neither "0" nor
 * "1", produces no callback, so the caller hears nothing back.
 */
package com.telmelia.android.reportinvalid.presenter

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.ReportProblemModel
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ReportService
import com.telmelia.android.reportinvalid.view.ReportInvalidListener
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class ReportInvalidApiManager(private val mContext: Context) {
    private val reportService: ReportService
    /**
     * Written by submit immediately before each request and read while building that request's
     * parameters.
     */
    private var reasonCode: String? = ""
    private var checkSum: String? = ""

    init {
        reportService = JsServiceFactory.instance.getService(ReportService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
    }

    private fun submitReportInvalid(mReportInvalidListener: ReportInvalidListener?, multiSelect: String?) {
        try {
            val params = HashMap<String, String?>()
            // The mobile and phone flags depend on which of three string resources matches
            // multiSelect, ignoring case; with no match neither key is sent.
            if (multiSelect.equals(mContext.getString(R.string.report_invalid_multiline), ignoreCase = true)) {
                params["mobile"] = "Y"
                params["phone"] = "N"
            } else if (multiSelect.equals(mContext.getString(R.string.report_invalid_multilineLandLine), ignoreCase = true)) {
                params["mobile"] = "N"
                params["phone"] = "Y"
            } else if (multiSelect.equals(mContext.getString(R.string.report_invalid_multilineAlt), ignoreCase = true)) {
                params["mobile"] = "N"
                params["phone"] = "N"
            }
            // A null reason or checksum throws here; the catch below logs it and reports an error
            // to the listener.
            params["reasonCode"] = reasonCode!!
            params["profilechecksum"] = checkSum!!
            AppUtils2.removeNullValuesStrict(params as Map<String, String>)
            val jsRetrofit = JsServiceFactory.instance.getService(ReportService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
            val call = JsCall(jsRetrofit.submitReportInvalid(params), mContext)
            call.enqueue(object : JsCallback {
                public override fun onFailure(call: Call<*>?, t: Throwable?, jsErrorCode: Int, message: String?) {
                    val error_messages = mContext.getResources().getStringArray(R.array.error_type)
                    // The mapped error code is used as an index into the error_type string array
                    // to pick the message passed on.
                    val position = MyJsErrorMapper.instance.getErrorCode(t)
                    mReportInvalidListener?.onError(error_messages[position])
                }

                public override fun onResponse(call: Call<*>?, res: Response<*>?, statusCode: Int, message: String?) {
                    if (res?.body() != null) {
                        val responseModel: ReportProblemModel? = res.body() as ReportProblemModel?
                        val isSuccess = "0"
                        .equals(responseModel?.responseStatusCode, ignoreCase = true)
                        if (isSuccess) {
                            mReportInvalidListener?.onSuccess(responseModel?.messageToBeShown ?: "")
                        } else {
                            if ("1".equals(responseModel?.responseStatusCode, ignoreCase = true)) {
                                mReportInvalidListener?.onError(responseModel?.messageToBeShown ?: "")
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Any exception while building or enqueuing the request is logged and reported through
            // the same error_type lookup as network failures.
            JS.getInstance().factory.crashReporter.logException(e)
            val error_messages = mContext.getResources().getStringArray(R.array.error_type)
            mReportInvalidListener?.onError(error_messages[MyJsErrorMapper.instance.getErrorCode(e)])
        }
    }

    /**
     * reas becomes the reason code, user the profile checksum, and bg the selection compared
     * against the mobile and phone resources.
     */
    fun submit(reas: String?, user: String?, bg: String?, mInfo: ReportInvalidListener?) {
        reasonCode = reas
        checkSum = user
        submitReportInvalid(mInfo, bg)
    }
}
