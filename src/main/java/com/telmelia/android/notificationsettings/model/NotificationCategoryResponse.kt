/*
 * Gson model for the category fetch response, holding the list read from notification_details, or
 * null when it is absent.
 */
package com.telmelia.android.notificationsettings.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

class NotificationCategoryResponse : TemplateCommonMetaData() {
    @JvmField
    @SerializedName(value = "notification_details")
    var notificationStateInfoList: List<NotificationCategory>? = null
}
