/*
 * Gson model for the profile registration response. It adds error messages, the user's gender and
 * username, and limits for the about-me text to the shared metadata from TemplateCommonMetaData.
 * Numeric and boolean fields keep 0 or false when their key is absent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RegisterProfileResponseTemplate : TemplateCommonMetaData(), Serializable {

    @SerializedName("error")
    var errorList: ArrayList<String>? = null

    @SerializedName("GENDER")
    var gender: String? = ""

    @SerializedName("USERNAME")
    var username: String? = ""

    @SerializedName("CHARACTER_YOUR_INFO")
    var aboutMeLimit:Int = 0

    @SerializedName("LAST_UPDATED")
    var lastUpdated:String?=""

    @SerializedName("AboutMeTemplateDelay")
    var aboutMeTemplateDelay:Long=0

    @SerializedName("WORD_YOUR_INFO")
    var aboutMeWordLimit:Int=0

    @SerializedName("AND_CONDITION")
    var isAboutMeStrict:Boolean=false
}
