/*
 * Gson model for a status update response, holding the single updated category read from
 * notificationToggleState.
 */
package com.telmelia.android.notificationsettings.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

class NotificationCategoryStatusResponse : TemplateCommonMetaData() {
    @JvmField
    @SerializedName(value = "notificationToggleState")
    var notificationCategoryStatus: NotificationCategory? = null
}
