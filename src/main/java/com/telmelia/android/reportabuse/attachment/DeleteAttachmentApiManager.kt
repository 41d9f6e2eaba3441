/*
 * Sends the delete-attachment request for the report-abuse screen and reports the outcome to an
 * AttachmentDeleteListener. deleteAttachment completes the caller's parameter map, builds the
 * request from ReportService and enqueues it. DeleteAttachmentCallback carries the attachment and
 * list position, so the listener gets them back unchanged.
 */
package com.telmelia.android.reportabuse.attachment

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ReportService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class DeleteAttachmentApiManager(private val context: Context) {
    private val reportService: ReportService =
        JsServiceFactory.getInstance().getService(
            ReportService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )

    fun deleteAttachment(
        params: MutableMap<String, String?>?,
        listener: AttachmentDeleteListener?, attachment: Attachment?, position: Int,
        attachmentId: String?
    ) {
        // The attachment id is written into the caller's own map before the map goes through
        // AppUtils2.removeNullValuesFromMap and into the request.
        params?.put("feed[attachment_id]", attachmentId)
        AppUtils2.removeNullValuesFromMap(params as Map<String, String>?)
        val call = JsCall(reportService.deleteAttachment(params as Map<String, String>?), context)
        call.setCallId(101)
        call.enqueue(DeleteAttachmentCallback(listener, attachment, position))
    }

    /**
     * onFailure maps to onDeleteFailed and onResponse to onAttachmentDeleted with the stored
     * attachment and position; neither reads the call, throwable, response or callerID.
     */
    class DeleteAttachmentCallback(
        private val listener: AttachmentDeleteListener?,
        private val attachment: Attachment?,
        private val position: Int
    ) : JsCallback {
        override fun onFailure(
            call: Call<*>?,
            throwable: Throwable?,
            callerID: Int,
            responseString: String?
        ) {
            listener?.onDeleteFailed()
        }

        override fun onResponse(
            call: Call<*>?,
            response: Response<*>?,
            callerID: Int,
            responseString: String?
        ) {
            listener?.onAttachmentDeleted(attachment, position)
        }
    }
}
