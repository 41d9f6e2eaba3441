/*
 * Handles the network result of sending a message after expressing interest, reporting success or
 * failure either on the contact button area or on a chat message's status indicator, depending on
 * entryPoint. onResponse checks the server status code first and then the isSent flag. On success
 * from the contact button, it hides the send-message row, shows the button row, resets the inbox
 * indices and rebuilds the buttons through ButtonActionManager. showSendStatus is the reporting
 * path shared by both callbacks and reads lastResponse, so onResponse stores the body before
 * reporting anything. After a parsed response, a sync is scheduled for the request's
 * profilechecksum query parameter.
 */
package com.telmelia.android.contactbuttons

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.chat.types.MessageStatus
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.buttonaction.ResourceMapping
import com.telmelia.android.chat.customviews.MessageStatusIndicator
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCallback
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.utils.ErrorMessageView
import retrofit2.Call
import retrofit2.Response

class EoiMessageCallback(private val activity: Activity,
                         clickListener: View.OnClickListener,
                         private val ll_layout: ViewGroup?,
                         private val message_view: View?,
                         private val buttonDetails: TemplateButtonDetails?,
                         private val clickedButton: View,
                         private val paramsHelperInterface: ContactInterface,
                         // 1 means the message was sent from the contact button
                         private var entryPoint: Int,
                         private var inboxListener: PositionHolder?)
    : JsCallback {

    /**
     * Set by onResponse before any reporting, so showSendStatus can fall back to the server's
     * responseMessage when it has no Throwable. If only onFailure has run, it is still null, and
     * an entryPoint 1 failure with a null Throwable shows nothing.
     */
    private var lastResponse: TemplateEOIMsg? = null

    /**
     * Transport failures go to the button for entryPoint 1 and to the message view otherwise. On
     * the button path, t selects the error_type text.
     */
    override fun onFailure(call: Call<*>?, t: Throwable?, errorCode: Int, errorMsg: String?) {
        showSendStatus(if (entryPoint == 1) clickedButton else message_view, false, t)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, errorCode: Int, errorMsg: String?) {
        // A missing body skips all handling, including the sync scheduled at the end.
        val data = response?.body() as TemplateEOIMsg?

        if (data != null) {
            lastResponse = data
            // Any non-zero status code counts as a server-side failure. It is reported and the
            // method returns early, so no sync is scheduled in that case.
            if (data.responseStatusCode!!.toInt() != 0) {
                if (entryPoint == 1) {
                    showSendStatus(clickedButton, false, null)
                } else {
                    ErrorMessageView.showErrorOfType(activity, SectionConfig.IconType.IC_ERROR, data.responseMessage)
                }
                return
            }
            // With a zero status code, isSent decides the outcome: true reports success, false
            // shows errmsglabel in a snackbar, and null is treated as an undelivered message.
            if (data.isSent != null) {
                if (data.isSent.toBoolean()) {
                    if (entryPoint == 1) {
                        // Falls back to a fixed text when there is no login info or gender. The
                        // same value is used for both the event category lookup and the event
                        // label.
                        val gender = JS.getInstance().factory.userSessionStore.getUserLoginInfo()?.gender
                                ?: "Uregistered"
                        JS.getInstance().factory.eventTracker.trackEvent(
                                ResourceMapping.getEventCategory(activity, gender),
                                "MsgAfterIntrst_L_Send",
                                gender,
                                null)
                        // Closes the inline compose row, brings back the button row and marks the
                        // edit box as hidden in the details used for the rebuild below.
                        ll_layout?.findViewById<View>(R.id.rl_send_message_now)?.visibility = View.GONE
                        ll_layout?.findViewById<View>(R.id.id_layout_btn)?.visibility = View.VISIBLE
                        buttonDetails?.showEditBox = false
                        // -1 clears both stored inbox indices before the listener is handed to the
                        // button rebuild.
                        inboxListener?.primaryIndex = -1
                        inboxListener?.secondaryIndex = -1
                        ButtonActionManager.createButtonWithDefaults(activity, paramsHelperInterface, ll_layout, clickedButton, buttonDetails, buttonDetails, false, entryPoint, inboxListener)
                        showSendStatus(clickedButton, data.isSent.toBoolean(), null)
                    } else
                        showSendStatus(message_view, data.isSent.toBoolean(), null)
                } else {
                    SnackbarHelper.showShortSnackbar(activity.window.decorView.findViewById(android.R.id.content), data.errmsglabel)
                }
            } else {
                // If reporting throws, showSendStatus is called again with the exception. For
                // entryPoint 1 that path ignores the view and shows the error_type text mapped
                // from the exception.
                try {
                    if (entryPoint == 1) {
                        showSendStatus(clickedButton, false, null)
                    } else {
                        ErrorMessageView.showErrorOfType(activity, SectionConfig.IconType.IC_ERROR, "Sorry! Server is unable to deliver your message.")
                    }
                } catch (e: Exception) {
                    showSendStatus(message_view, false, e)
                }
            }

            // The sync target comes from the request URL, not the response body. Nothing is
            // scheduled when the parameter is absent or empty. This runs after success and after a
            // false or null isSent, but never after a non-zero status code.
            val profilechecksum = call?.request()?.url?.queryParameter("profilechecksum")
            if (!CommonUtils.isNullOrEmpty(profilechecksum)) {
                JS.getInstance().dataHubManager.get().scheduleSync(ChatContactUtils.parseChecksumPart(profilechecksum!!), profilechecksum, true)
            }
        }
    }

    /**
     * isSent is the send result. For entryPoint 1, a failure's text comes from error through error_type,
     * else from lastResponse. For other entry points, view's indicator is set to Sent or Failed.
     */
    private fun showSendStatus(view: View?, isSent: Boolean, error: Throwable?) = if (entryPoint == 1) {
        if (isSent)
            SnackbarHelper.showShortSnackbar(activity.window.decorView.findViewById(android.R.id.content), clickedButton.context.getString(R.string.message_sent))
        else {
            // MyJsErrorMapper turns the Throwable into an index into the error_type string array.
            val errorArray = clickedButton.resources.getStringArray(R.array.error_type)
            if (error != null)
                SnackbarHelper.showShortSnackbar(activity.window.decorView.findViewById(android.R.id.content), errorArray[MyJsErrorMapper.instance.getErrorCode(error)])
            else
                lastResponse?.let { SnackbarHelper.showShortSnackbar(activity.window.decorView.findViewById(android.R.id.content), it.responseMessage) }
        }
    } else {
        // Every non-1 call site passes message_view, so the indicator found here belongs to the
        // chat message row.
        if (isSent)
            (view?.findViewById<View>(R.id.chat_sent_message_status) as MessageStatusIndicator).setState(MessageStatus.Sent)
        else
            (view?.findViewById<View>(R.id.chat_sent_message_status) as MessageStatusIndicator).setState(MessageStatus.Failed)
    }

}
