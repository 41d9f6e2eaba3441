/*
 * Holds counts Gson reads from JSON keys such as "TOTAL_NEW", one string per key, in a
 * Java-serializable class without logic.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TemplateCountsBellNotif : Serializable {
    /**
     * Each count stays "" when its key is absent and becomes null when the JSON gives null, so
     * readers must parse and guard it.
     */
    @SerializedName("ACC_ME_NEW")
    var countMemsAcceptedMe: String? = ""
    @SerializedName("AWAITING_RESPONSE_NEW")
    var countInterestsReceived: String? = ""
    @SerializedName("DEC_ME_NEW")
    var countDeclined: String? = ""
    @SerializedName("FILTERED_NEW")
    var countFilteredInterest: String? = ""
    @SerializedName("MESSAGE_NEW")
    var countMsg: String? = ""
    @SerializedName("NEW_MATCHES")
    var countJustJoinedMatches: String? = ""
    @SerializedName("PHOTO_REQUEST_NEW")
    var countPhotoRequests: String? = ""
    @SerializedName("TOTAL_NEW")
    var countBell: String? = ""

    companion object {

        private const val serialVersionUID = 1L
    }
}
