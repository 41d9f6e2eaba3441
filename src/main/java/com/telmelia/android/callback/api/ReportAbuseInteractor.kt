/*
 * Sends an abuse report, uploading pending attachments one at a time before the final submission.
 * State is kept in fields between asynchronous calls. startReport stores the comment and the list,
 * and submitReport picks the next attachment with status 1 and uploads it. handleResponse records
 * the returned attachment id, clears that attachment's status and calls submitReport again. When
 * no attachment has status 1, the comment, id and last attachment id go out through
 * submitReportNonGenuine, so one instance serves one report at a time.
 */
@file:Suppress("UNCHECKED_CAST")

package com.telmelia.android.callback.api

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.callback.view.ResultListener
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

/**
 * Handles the multi-step report abuse API flow.
 *
 * Flow:
 * 1. startReport(comment, attachments, listener) -> checks for attachments
 * 2. If attachments exist -> each pending attachment is uploaded on its own, receiving an attachmentId
 * 3. Once no attachment is pending -> comment + attachmentId are submitted
 * 4. If no attachments -> single call for non-genuine reports
 * 5. Final callback to the ResultListener with success or error
 */
class ReportAbuseInteractor(context: Context, private val id: String?) {

    private var context: Context? = null
    private val reportService: ReportService = JsServiceFactory.getInstance().getService(
        ReportService::class.java,
        JS.getInstance().networkConfigHelper.defaultRetrofit
    )
    /**
     * Holds the id returned by the latest successful upload. startReport resets it to null before
     * an attachment chain, so the first upload sends no feed[attachment_id], while each later
     * upload and the final submission carry the previous id.
     */
    private var attachmentId: String? = ""
    private var comment: String? = ""
    /**
     * Null until startReport receives a non-empty list; status 1 marks an attachment still to
     * upload, and clearSelected sets it to 0 once the server accepts it.
     */
    private var attachments: MutableList<Attachment?>? = null

    init {
        this.context = context
    }

    /**
     * Finds the index of the currently selected attachment.
     */
    private fun getSelectedIndex(): Int {
        // Scans from the start, so the lowest pending index wins: statuses [0, 1, 1] give 1, and a
        // list with nothing pending gives -1.
        for (i in 0 until attachments!!.size) {
            if (attachments!![i] != null && 1 == attachments!![i]!!.status) {
                return i
            }
        }
        return -1
    }

    /**
     * Builds the base request parameters.
     */
    private fun buildBaseParams(): MutableMap<String?, String?> {
        val params: MutableMap<String?, String?> = HashMap<String?, String?>()
        params.put("feed[category]", "Abuse")
        params.put("feed[message]", "Report abuse")
        params.put("CMDSubmit", "1")
        params.put("abuseRevamp", "true")
        return params
    }

    /**
     * Uploads an attachment file as multipart request.
     */
    private fun uploadAttachment(
        params: MutableMap<String?, String?>?,
        listener: ResultListener
    ) {
        // Returns without calling the listener when params or the list is missing, which ends the
        // chain with no callback.
        if (params == null || attachments == null || attachments!!.size <= getSelectedIndex()) {
            return
        }
        val fileString: String? = attachments!![getSelectedIndex()]!!.attachmentName
        if (fileString == null) {
            return
        }
        val finalParams: kotlin.collections.MutableMap<kotlin.String?, okhttp3.RequestBody?> = HashMap<kotlin.String?, RequestBody?>()
        for (entry in params.entries) {
            // entry.value!! requires every value in params to be non-null at this point; each
            // value becomes a form-encoded text part.
            val requestBody: RequestBody = RequestBody.create(MultipartBody.FORM, entry.value!!)
            finalParams.put(entry.key, requestBody)
        }

        val file: File = File(fileString)
        val progressRequestBody = ProgressRequestBody(file, null)
        // The part name is 1-based while feed[count] is 0-based: the attachment at index 2 is sent
        // as feed[attachment_3] with feed[count]=2, and its path also serves as the part's file
        // name.
        val filePart: MultipartBody.Part = MultipartBody.Part.createFormData(
            "feed[attachment_" + (getSelectedIndex() + 1) + "]",
            fileString,
            progressRequestBody
        )
        val jsCall = JsCall(
            reportService.submitReportAbuseMultiPart(filePart, finalParams as Map<String, okhttp3.RequestBody>), context
        )
        // Call id 100 tags the request as an upload, so handleResponse continues the chain instead
        // of finishing.
        jsCall.setCallId(100)
        jsCall.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, failMsg: String?) {
                val errorArray: Array<String?> = context!!.getResources().getStringArray(R.array.error_type)
                listener.onError(
                    errorArray[MyJsErrorMapper.instance.getErrorCode(t)]
                )
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, methodName: String?) {
                // A missing body is reported as an error using the mapper's code for a null
                // throwable, and the chain stops.
                val body = response?.body() as ReportProblemModel?
                if (body == null) {
                    val errorArray: Array<String?> = context!!.getResources().getStringArray(R.array.error_type)
                    listener.onError(errorArray[MyJsErrorMapper.instance.getErrorCode(null)])
                    return
                }
                handleResponse(body, callId, listener)
            }
        })
    }

    /**
     * Handles API response as multi-step chain.
     */
    private fun handleResponse(
        response: ReportProblemModel?,
        callId: Int,
        listener: ResultListener
    ) {
        val serverMsg: String? = response!!.messageToBeShown
        val serverValue: String? = response.responseStatusCode
        // Any call id other than 100 ends the flow: status code "0" is success, and any other
        // value is passed on as an error with the server's message.
        if (callId != 100) {
            if (serverValue == "0") {
                listener.onSuccess(serverMsg)
            } else {
                listener.onError(serverMsg)
            }
            return
        }
        // A successful upload moves the chain forward; any other code stops it with the server
        // message and leaves the remaining attachments pending.
        if (serverValue == "0") {
            attachmentId = response.attachmentId
            // feedCount names the attachment the server accepted. When absent, the attachment
            // just uploaded is cleared.
            var feedCount: Int = getSelectedIndex()
            if (response.feedCount != null) {
                feedCount = response.feedCount!!.toInt()
            }
            // Clearing must come before submitReport, otherwise getSelectedIndex would find the
            // same attachment again and upload it again.
            clearSelected(feedCount)
            submitReport(listener)
        } else {
            listener.onError(serverMsg)
        }
    }

    /**
     * Chains the next API call or submits the report.
     */
    private fun submitReport(listener: ResultListener) {
        // The pending check decides between uploading the next attachment and sending the final
        // report; both branches start from the same four base fields.
        if (getSelectedIndex() != -1) {
            val params = buildBaseParams()
            // Example, with the attachment at index 1 pending after index 0 returned id "a1": the
            // base fields plus appRatingAbuseFlag=true, feed[attachment]=1, feed[count]=1 and
            // feed[attachment_id]=a1.
            params.put("appRatingAbuseFlag", "true")
            params.put("feed[attachment]", "1")
            params.put("feed[count]", java.lang.String.valueOf(getSelectedIndex()))
            if (attachmentId != null) {
                params.put("feed[attachment_id]", attachmentId)
            }
            AppUtils2.removeNullValuesFromMap(params as Map<String, String>)
            uploadAttachment(params, listener)
        } else {
            val params = buildBaseParams()
            params.put("feed[attachment]", "1")
            // Only the id from the last upload is sent, both as feed[temp_attachment_id] and as
            // Attachment; earlier ids are not kept.
            if (attachmentId != null) {
                params.put("feed[temp_attachment_id]", attachmentId)
            }
            params.put("Comment", comment)
            params.put("Attachment", attachmentId)
            params.put("Id", id)
            AppUtils2.removeNullValuesFromMap(params as Map<String, String>)
            val jsCall = JsCall(
                reportService.submitReportNonGenuine(params as Map<String, String>), context
            )
            jsCall.enqueue(object : JsCallback {
                override fun onFailure(
                    call: Call<*>?,
                    t: Throwable?,
                    callId: Int,
                    failMsg: String?
                ) {
                    val errorArray: Array<String?> = context!!.getResources().getStringArray(R.array.error_type)
                    listener.onError(
                        errorArray[MyJsErrorMapper.instance.getErrorCode(t)]
                    )
                }

                override fun onResponse(
                    call: Call<*>?,
                    response: Response<*>?,
                    callId: Int,
                    methodName: String?
                ) {
                    // Defaults to an empty message when there is no response body
                    var serverMsg: String? = ""
                    if (response != null && response.body() != null) {
                        serverMsg = (response.body() as ReportProblemModel?)!!.messageToBeShown
                    }
                    // Any response, even one without a body, counts as success; only onFailure
                    // reports an error here.
                    listener.onSuccess(serverMsg)
                }
            })
        }
    }

    /**
     * Submits a non-genuine report (no attachments).
     */
    private fun submitNonGenuine(listener: ResultListener) {
        // Unlike the chain's final call, this path sends no feed[attachment] flag, and startReport
        // does not reset attachmentId before calling it.
        val params = buildBaseParams()
        params.put("Comment", comment)
        params.put("Attachment", attachmentId)
        params.put("Id", id)
        AppUtils2.removeNullValuesFromMap(params as Map<String, String>)

        // A separate ReportService is fetched here instead of using the field, from the same
        // factory and the same default Retrofit instance.
        val service: ReportService = JsServiceFactory.getInstance().getService(
            ReportService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val jsCall = JsCall(
            service.submitReportNonGenuine(params as Map<String, String>), context
        )
        jsCall.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, failMsg: String?) {
                val errorArray: Array<String?> = context!!.getResources().getStringArray(R.array.error_type)
                listener.onError(
                    errorArray[MyJsErrorMapper.instance.getErrorCode(t)]
                )
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, methodName: String?) {
                var serverMsg: String? = ""
                if (response != null && response.body() != null) {
                    serverMsg = (response.body() as ReportProblemModel?)!!.messageToBeShown
                }
                listener.onSuccess(serverMsg)
            }
        })
    }

    /**
     * Clears the pending upload flag of the attachment at the given index.
     */
    private fun clearSelected(count: Int) {
        // A count of -1, or one at or beyond the list size, is ignored and clears nothing.
        if (attachments != null && count < attachments!!.size && count >= 0) {
            val attachment: Attachment? = attachments!![count]
            attachment!!.status = 0
            attachments!!.set(count, attachment)
        }
    }

    fun startReport(text: String?, attachmentList: MutableList<Attachment?>?, listener: ResultListener) {
        this.comment = text
        // A null or empty list skips uploads entirely and goes straight to the single
        // submitNonGenuine call.
        if (attachmentList == null || attachmentList.size <= 0) {
            submitNonGenuine(listener)
            return
        }
        this.attachments = attachmentList
        // attachmentId is reset to null so the first upload, or a final call with no pending
        // attachment, omits the id fields.
        this.attachmentId = null
        submitReport(listener)
    }
}
