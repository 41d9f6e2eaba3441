/*
 * Gson model that adds a notificationStatus string to the shared template metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class NotificationStatus : TemplateCommonMetaData() {
    @SerializedName("notificationStatus")
    var status: String? = ""
}
