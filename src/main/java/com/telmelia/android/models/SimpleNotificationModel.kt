/*
 * Carries a notification's title, body and key, which Gson reads from the matching JSON keys.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class SimpleNotificationModel : TemplateCommonMetaData(), Serializable {

    @c("title")
    var title:String?=""

    @c("body")
    var body:String?=""

    @c("key")
    var key:String?=""
}
