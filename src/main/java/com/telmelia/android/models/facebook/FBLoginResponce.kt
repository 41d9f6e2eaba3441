/*
 * Gson-mapped login response that nests the social profile payload under the "FBresp" → "jsonBody"
 * keys and adds flat user account fields. It also inherits the fields of TemplateCommonMetaData,
 * and it is Serializable, so every nested type must be Serializable as well.
 */
package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

class FBLoginResponce : TemplateCommonMetaData(), Serializable {

    @SerializedName("FBresp")
    var fbLoginResponse: FBResponse? = null

    @SerializedName("GENDER")
    var gender: String? = ""

    @SerializedName("USERNAME")
    var username: String? = ""

    @SerializedName("LAST_UPDATED")
    var lastUpdated: String? = ""

    @SerializedName("GCM_REGISTER")
    var isGcmRegistered: String? = ""

    @SerializedName("NOTIFICATION_STATUS")
    var notificationStatus: String? = ""

    /**
     * Unlike the other strings, religion is non-nullable, with an empty default.
     */
    @SerializedName("RELIGION")
    var religion: String = ""

    class FBResponse {
        @SerializedName("jsonBody")
        var response: SocialProfileResponse? = null
    }

}
