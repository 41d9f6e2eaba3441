/*
 * Gson model for the auto ID response, mapping the upper-case keys VIDEO_RECORD, AUTO_ID and
 * AB_FLOW; absent keys keep the false and empty defaults.
 */
package com.telmelia.android.login.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

class AutoIDVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("VIDEO_RECORD")
    @JvmField
    var video_record: Boolean = false

    @SerializedName("AUTO_ID")
    @JvmField
    var auto_id: String = ""

    @SerializedName("AB_FLOW")
    @JvmField
    var ab_flow: String = ""
}
