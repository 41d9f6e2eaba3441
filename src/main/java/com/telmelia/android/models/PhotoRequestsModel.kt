/*
 * Models a page of photo-request profiles returned as JSON, with title, counts and paging flags
 * kept as strings rather than numbers. It extends the shared template metadata and is
 * Serializable, with serialVersionUID pinning the stream version.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PhotoRequestsModel : TemplateCommonMetaData(), Serializable {
    @SerializedName("profiles")
    var profiles: List<PhotoRequestsTuple>? = null

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("subtitle")
    var subTitle: String? = ""

    @SerializedName("total")
    var resCount: String? = ""

    @SerializedName("nextpossible")
    var isNextPossible: String? = ""

    @SerializedName("currentpage")
    var currentpage: String? = ""

    @SerializedName("tracking")
    var tracking: String? = ""

    @SerializedName("contact_id")
    var contactId: String? = ""

    var buttonUploadPhoto: TemplateImageButton? = null

    override fun toString(): String {
        return "PhotoRequestsModel [profiles=$profiles, title=$title, subTitle=$subTitle, resCount=$resCount, isNextPossible=$isNextPossible, currentpage=$currentpage, tracking=$tracking, contactId=$contactId, buttonUploadPhoto=$buttonUploadPhoto" + "]"
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
