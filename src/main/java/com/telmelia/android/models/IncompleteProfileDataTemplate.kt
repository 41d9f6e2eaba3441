/*
 * Holds the Gson-mapped template for incomplete-profile data, adding to TemplateCommonMetaData the
 * list of incomplete fields, about-me word and character limits, a delay value and a nested check
 * block. The keys WORD_YOUR_INFO and CHARACTER_YOUR_INFO appear both at the top level and inside
 * the nested block, and each level is mapped separately.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IncompleteProfileDataTemplate : TemplateCommonMetaData() {
    @SerializedName("incompleteData")
    var incompleteFields: List<IncompleteFieldItem>? = null

    @SerializedName("WORD_YOUR_INFO")
    var aboutMeWordLimit: Int = 0

    @SerializedName("CHARACTER_YOUR_INFO")
    var aboutMeLimit: Int = 0

    @SerializedName("AboutMeTemplateDelay")
    var aboutMeTemplateDelay: Long = 0

    @SerializedName("AboutMeCharacterCheck")
    var aboutMeCharacterCheck: AboutMeCharacterCheck? = null

    /**
     * Serializable nested block in which AND_CONDITION maps to isAboutMeStrict and CREATED_BY maps
     * to the String field isSelf.
     */
    class AboutMeCharacterCheck : Serializable {
        @SerializedName("WORD_YOUR_INFO")
        var aboutMeWordLimit: Int = 0
        @SerializedName("CHARACTER_YOUR_INFO")
        var aboutMeLimit: Int = 0
        @SerializedName("AND_CONDITION")
        var isAboutMeStrict: Boolean = false
        @SerializedName("CREATED_BY")
        var isSelf: String? = ""
    }
}
