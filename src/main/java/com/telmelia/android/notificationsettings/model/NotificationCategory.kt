/*
 * Serializable notification category whose fields map through Gson to the label, sub_label,
 * notification_key and enabled JSON names.
 */
package com.telmelia.android.notificationsettings.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotificationCategory(
        @SerializedName(value = "label")
        var title: String,
        @SerializedName(value = "sub_label")
        var summaryText: String,
        @SerializedName(value = "notification_key")
        var key: String,
        @SerializedName(value = "enabled")
        var isEnabled: Boolean
) : Serializable {
    
    override fun toString(): String {
        // Appends the default Object toString, so the output also carries the class name and
        // identity hash.
        return "NotificationCategory{title='$title', summary='$summaryText', key='$key', isEnabled=$isEnabled} ${super.toString()}"
    }
}
