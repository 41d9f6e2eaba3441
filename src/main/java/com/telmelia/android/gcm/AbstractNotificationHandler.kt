/*
 * Base for handlers that take a NotificationCommandModel through handle and report its delivery
 * through trackDelivery, which subclasses call themselves. A command with an empty key is not
 * tracked: it is logged to the crash reporter, and only while isBeforeDeadline holds. Any other
 * command is sent to the delivery-tracking API together with the first stored registration id.
 */
package com.telmelia.android.gcm

import android.content.Context
import android.content.ContextWrapper
import com.telmelia.android.activities.JS
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.NotificationCommandModel
import com.telmelia.android.network.RetrofitUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

abstract class AbstractNotificationHandler(base: Context) : ContextWrapper(base) {
    fun trackDelivery(messageCommand: NotificationCommandModel?) {
        // A null command skips this branch and is tracked below with only the registration id. A
        // present command with an empty key is never sent to the API.
        if (messageCommand != null && CommonUtils.isEmptyText(messageCommand.notificationKey)) {
            if (isBeforeDeadline) {
                val npXception = NullPointerException("Track Notification: Notification notificationKey: " + messageCommand.notificationKey +
                    " Notification notificationType: " + messageCommand.notificationType + " Notification landing: " + messageCommand.landingScreen +
                    " Notification isLocal: " + messageCommand.isLocal + " Notification username: " + messageCommand.username + " Notification messageId: " + messageCommand.messageId
                )
                JS.getInstance().factory.crashReporter.logException(npXception)
            }
        } else {
            // Null key, type or message id fields are sent as empty strings, so the map holds only
            // non-null values.
            val trackingParams = HashMap<String, String>()
            messageCommand?.let {
                trackingParams["notificationKey"] = it.notificationKey ?: ""
                trackingParams["notificationType"] = it.notificationType ?: ""
                trackingParams["messageId"] = it.messageId ?: ""
            }

            try {
                // Only the first stored row is used. With no rows, or a row whose regId is null,
                // registrationid is sent as an empty string.
                val setgid = GcmDbHelper.getInstance(applicationContext).regIdDao.queryForAll()
                val strGcm: String?
                strGcm = if (setgid.size > 0) {
                    val gcmId = setgid[0]
                    gcmId.regId
                } else {
                    ""
                }
                trackingParams["registrationid"] = strGcm ?: ""
                // to track nofications
                RetrofitUtils.trackDeliveryNotificationToApi(trackingParams)
            } catch (ex: Exception) {
                // Failures from the database read or the API call are reported as a
                // NullPointerException carrying the original message and cause, and are not
                // rethrown.
                JS.getInstance().factory.crashReporter.logException(NullPointerException(" Message: " + ex.message + " Cause: " + ex.cause))
            }
        }
    }

    abstract fun handle(messageCommand: NotificationCommandModel?)

    // Notifications without a key are only reported before this fixed date
    private val isBeforeDeadline: Boolean
        private get() {
            val dateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            var deadlineInmillis: Long = 0
            try {
                val deadlineDate = dateFormatter.parse("25/09/2020")
                deadlineInmillis = deadlineDate.time
            } catch (e: ParseException) {
                e.printStackTrace()
                // If the fixed date cannot be parsed, keyless notifications are treated as before
                // the deadline and keep being reported.
                return true
            }
            return System.currentTimeMillis() < deadlineInmillis
        }

    companion object {
    }
}
