/*
 * Sends abuse reports and feedback to the server through ReportService and reports outcomes to
 * listener callbacks. A report with attachments runs as a chain: submitReport uploads the first
 * item whose status is 1, handleResponse clears that item and calls submitReport again, and once
 * no item has status 1 a final request carries the last attachment id. The selected list, the
 * report fields and attachmentId are instance state shared by that chain, so startReport must
 * store them before the first upload. A report without attachments, feedback, feedback tracking
 * and the reason list are each a single request.
 */
package com.telmelia.android.reportabuse

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.ReportProblemModel
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.ProgressRequestBody
import com.telmelia.android.network.services.ReportService
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.utils.AppUtils2
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import java.io.File

class ReportAbuseManager(context: Context) {

    /**
     * Stays null until startReport receives a non-empty list, and items are changed in place as
     * their uploads finish.
     */
    private var attachments: MutableList<Attachment>? = null
    private val context: Context = context
    /**
     * Set to null at the start of each report with attachments, then replaced by the id in each
     * successful upload response, so each upload sends the id from the one before it.
     */
    private var attachmentId: String? = ""
    private val reportService: ReportService = JsServiceFactory.getInstance()
        .getService(ReportService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
    private var feedbackCall: Boolean = false
    private var reasonMap: String? = ""
    private var otherReason: String? = ""
    private var profileChecksum: String? = ""

    /**
     * Returns the first index whose status is 1, or -1 if none is left; the !! requires that
     * startReport has already stored a list.
     */
    private fun findSelectedIndex(): Int {
        val currentList = attachments!!
        for (index in currentList.indices) {
            if (1 == currentList[index].status) {
                return index
            }
        }
        return -1
    }

    /**
     * Holds the fields common to every abuse report; the reason and checksum values may still be
     * null here, and every caller passes the map to removeNullValuesFromMap before sending it.
     */
    private fun buildBaseParams(): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        params["feed[category]"] = "Abuse"
        params["feed[message]"] = "Report abuse"
        params["CMDSubmit"] = "1"
        params["abuseRevamp"] = "true"
        // The feedbackCall key is added only when the flag is true, never sent as "false".
        if (feedbackCall) {
            params["feedbackCall"] = "true"
        }
        params["reason_map"] = reasonMap
        params["other_reason"] = otherReason
        params["profilechecksum"] = profileChecksum
        return params
    }

    /**
     * Sends one attachment together with all report fields as a multipart request and routes a
     * successful response to handleResponse.
     */
    private fun uploadAttachment(baseParams: Map<String, String?>?, listener: ReportAbuseSubmitListener?) {
        if (baseParams == null) return
        val currentList = attachments ?: return
        if (currentList.size > findSelectedIndex()) {
            val attachmentPath = currentList[findSelectedIndex()].attachmentName
            val requestBodyMap = HashMap<String, RequestBody>()
            // Each field becomes its own form-data part; value!! means any value still null at
            // this point throws.
            for ((key, value) in baseParams) {
                if (key != null) {
                    val requestBody = RequestBody.Companion.create(MultipartBody.FORM, value!!)
                    requestBodyMap[key] = requestBody
                }
            }
            val file = File(attachmentPath)
            val progressRequestBody = ProgressRequestBody(file, null)
            // The part name uses the one-based position, so the item at index 2 is sent as
            // "feed[attachment_3]".
            val multipartBody = MultipartBody.Part.Companion.createFormData(
                "feed[attachment_" + (findSelectedIndex() + 1) + "]",
                attachmentPath,
                progressRequestBody
            )
            val call = JsCall(reportService.submitReportAbuseMultiPart(multipartBody, requestBodyMap), context)
            // Id 100 marks this as an attachment upload, which handleResponse uses to continue the
            // chain instead of finishing.
            call.setCallId(100)
            call.enqueue(object : JsCallback {
                override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, message: String?) {
                    val errors = context.getResources().getStringArray(R.array.error_type)
                    // The mapped error code is used as an index into the error_type string array
                    // to pick the message passed to the listener.
                    val errorType = errors[MyJsErrorMapper.instance.getErrorCode(t)]
                    listener!!.onSubmitError(errorType)
                }

                override fun onResponse(call: Call<*>?, result: Response<*>?, callId: Int, message: String?) {
                    val body = result?.body() as ReportProblemModel?
                    if (body == null) {
                        val errors = context.getResources().getStringArray(R.array.error_type)
                        // A missing body is reported with the message that the mapper gives for a
                        // null throwable.
                        listener?.onSubmitError(errors[MyJsErrorMapper.instance.getErrorCode(null)])
                        return
                    }
                    handleResponse(body, callId, listener)
                }
            })
        }
    }

    /**
     * Status "0" means success; any other status is passed to the listener as an error using the
     * server's message.
     */
    private fun handleResponse(result: ReportProblemModel?, callId: Int, listener: ReportAbuseSubmitListener?) {
        val responseStatusCode = result!!.responseStatusCode
        val messageToBeShown = result.messageToBeShown
        if (callId != 100) {
            if (responseStatusCode == "0") listener!!.onSubmitSuccess(messageToBeShown) else listener!!.onSubmitError(
                messageToBeShown
            )
        } else if (responseStatusCode == "0") {
            attachmentId = result.attachmentId
            val feedCount = result.feedCount
            // The server's feed count picks which item to clear. A missing count falls back to the
            // item that was just uploaded.
            resetAttachment(if (feedCount != null) feedCount.toInt() else findSelectedIndex())
            // Recursion through submitReport continues until findSelectedIndex finds no item with
            // status 1.
            submitReport(listener)
        } else {
            listener!!.onSubmitError(messageToBeShown)
        }
    }

    // Uploads the next selected attachment, or submits the report once none is left
    private fun submitReport(listener: ReportAbuseSubmitListener?) {
        // findSelectedIndex is called again on each use, so the count and later the part name
        // refer to the same item only because nothing changes the list in between.
        if (findSelectedIndex() != -1) {
            val params = buildBaseParams()
            params["feed[attachment]"] = "1"
            params["feed[count]"] = findSelectedIndex().toString()
            if (attachmentId != null) params["feed[attachment_id]"] = attachmentId
            AppUtils2.removeNullValuesFromMap(params as Map<String, String>)
            uploadAttachment(params, listener)
        } else {
            val params = buildBaseParams()
            params["feed[attachment]"] = "1"
            // The final request names the last upload's id "temp_attachment_id", unlike the
            // per-upload "attachment_id".
            if (attachmentId != null) params["feed[temp_attachment_id]"] = attachmentId
            AppUtils2.removeNullValuesFromMap(params as Map<String, String>)
            val call = JsCall(reportService.submitReportAbuse(params), context)
            call.enqueue(object : JsCallback {
                override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, message: String?) {
                    val errors = context.getResources().getStringArray(R.array.error_type)
                    val errorType = errors[MyJsErrorMapper.instance.getErrorCode(t)]
                    listener!!.onSubmitError(errorType)
                }

                // Success is reported for any response that arrives, with an empty message when
                // the body is missing.
                override fun onResponse(call: Call<*>?, result: Response<*>?, callId: Int, message: String?) {
                    val shownMessage = if (result != null && result.body() != null) {
                        val reportProblemModel = result.body() as ReportProblemModel
                        reportProblemModel.messageToBeShown
                    } else ""
                    listener!!.onSubmitSuccess(shownMessage)
                }
            })
        }
    }

    /**
     * Marks the report as having no attachment and sends it in one request.
     */
    private fun submitWithoutAttachment(listener: ReportAbuseSubmitListener?) {
        val params = buildBaseParams()
        params["feed[attachment]"] = "0"
        AppUtils2.removeNullValuesFromMap(params as Map<String, String>)
        val reportService = JsServiceFactory.getInstance()
            .getService(ReportService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(reportService.submitReportAbuse(params), context)
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, message: String?) {
                val errors = context.getResources().getStringArray(R.array.error_type)
                val errorType = errors[MyJsErrorMapper.instance.getErrorCode(t)]
                listener?.onSubmitError(errorType)
            }

            override fun onResponse(call: Call<*>?, result: Response<*>?, callId: Int, message: String?) {
                val shownMessage = if (result != null && result.body() != null) {
                    val reportProblemModel = result.body() as ReportProblemModel
                    reportProblemModel.messageToBeShown
                } else ""
                listener!!.onSubmitSuccess(shownMessage)
            }
        })
    }

    /**
     * Sets status 0 on the item, so findSelectedIndex skips it afterward; indexes outside the
     * list, including -1, are ignored.
     */
    private fun resetAttachment(index: Int) {
        val currentList = attachments
        if (currentList != null && index < currentList.size && index >= 0) {
            val currentItem = currentList[index]
            currentItem.status = 0
            currentList[index] = currentItem
        }
    }

    /**
     * Passes null to onReasonsLoaded when the response or its body is missing, so the listener
     * must handle null.
     */
    fun fetchReportList(listener: ReportReasonsListener?) {
        val reportService = JsServiceFactory.getInstance()
            .getService(ReportService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(reportService.getReportAbuseList(), context)
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, message: String?) {
                val errors = context.getResources().getStringArray(R.array.error_type)
                val errorType = errors[MyJsErrorMapper.instance.getErrorCode(t)]
                listener!!.onReasonsError(errorType)
            }

            override fun onResponse(call: Call<*>?, result: Response<*>?, callId: Int, message: String?) {
                val reasonsResponse = if (result != null && result.body() != null) {
                    result.body() as ReportAbuseReasonsResponse?
                } else null
                listener!!.onReasonsLoaded(reasonsResponse)
            }
        })
    }

    /**
     * Returns "" before any report has started, null after a report with attachments starts and
     * before its first successful upload, and otherwise the last id the server returned.
     */
    fun getAttachmentId(): String? {
        return attachmentId
    }

    /**
     * Report fields are stored on every call, but the list is replaced only when it is non-empty;
     * a null or empty list takes the single request path.
     */
    fun startReport(
        attachments: MutableList<Attachment>?,
        reasonMap: String?,
        otherReason: String?,
        profileChecksum: String?,
        isFeedbackCall: Boolean,
        category: String?,
        listener: ReportAbuseSubmitListener?
    ) {
        this.reasonMap = reasonMap
        this.otherReason = otherReason
        this.profileChecksum = profileChecksum
        this.feedbackCall = isFeedbackCall
        if (attachments != null && attachments.size > 0) {
            this.attachments = attachments
            this.attachmentId = null
            submitReport(listener)
        } else {
            submitWithoutAttachment(listener)
        }
    }

    /**
     * Uses its own parameter set from buildFeedbackParams rather than the abuse report fields, and
     * reports to a PhotoAbuseSubmitListener.
     */
    fun submitFeedback(
        profilechecksum: String?,
        mainReason: String?,
        message: String?,
        reason: String?,
        listener: PhotoAbuseSubmitListener?
    ) {
        val params = buildFeedbackParams(mainReason, profilechecksum, message, reason)
        AppUtils2.removeNullValuesFromMap(params as Map<String, String>)
        val reportService = JsServiceFactory.getInstance()
            .getService(ReportService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(reportService.submitReportAbuse(params), context)
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, message: String?) {
                val errors = context.getResources().getStringArray(R.array.error_type)
                val errorType = errors[MyJsErrorMapper.instance.getErrorCode(t)]
                listener!!.onPhotoSubmitError(errorType)
            }

            override fun onResponse(call: Call<*>?, result: Response<*>?, callId: Int, message: String?) {
                val shownMessage = if (result != null && result.body() != null) {
                    val reportProblemModel = result.body() as ReportProblemModel
                    reportProblemModel.messageToBeShown
                } else ""
                // As with report submission, success is reported for any response that arrives,
                // with "" when the body is missing.
                listener!!.onPhotoSubmitSuccess(shownMessage)
            }
        })
    }

    /**
     * Fire-and-forget: the result is sent to a NoOpCallback, so callers never learn whether it
     * succeeded.
     */
    fun submitFeedbackTrack(params: Map<String, String?>) {
        AppUtils2.removeNullValuesFromMap(params as Map<String, String>)
        val reportService = JsServiceFactory.getInstance()
            .getService(ReportService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(reportService.sumbitFeedbackYesNoTrackData(params), context)
        call.enqueue(NoOpCallback())
    }


    /**
     * The argument order differs from submitFeedback's, with mainReason before profilechecksum.
     */
    private fun buildFeedbackParams(
        mainReason: String?,
        profilechecksum: String?,
        message: String?,
        reason: String?
    ): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        params["feed[mainReason]"] = mainReason
        params["feed[category]"] = "Abuse"
        params["feed[message]"] = message
        params["CMDSubmit"] = "1"
        params["profilechecksum"] = profilechecksum
        params["reason"] = reason
        return params
    }
}
