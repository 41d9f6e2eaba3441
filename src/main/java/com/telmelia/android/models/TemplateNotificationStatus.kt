/*
 * Adds to TemplateCommonMetaData a "result" NotificationStatus, null until Gson sets it.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class TemplateNotificationStatus : TemplateCommonMetaData() {
    @SerializedName("result")
    var result: NotificationStatus? = null
}
