/*
 * Gson-mapped save response carrying an error list, a template delay, about-me length limits and a
 * last-updated stamp, on top of the inherited metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EditProfileSaveVO : TemplateCommonMetaData(), Serializable {

    @SerializedName("error")
    var errorList: ArrayList<String>? = null
    @SerializedName("AboutMeTemplateDelay")
    var aboutMeTemplateDelay: Long = 0
    /**
     * The private setter leaves this to Gson's field reflection or to code inside the class.
     */
    @SerializedName("AboutMeCharacterCheck")
    var aboutMeCharacterCheck: AboutMeCharacterCheck? = null
        private set
    @JvmField
    @SerializedName("LAST_UPDATED")
    var lastUpdated: String? = ""

    /**
     * Limits on characters and words, plus a strictness flag. Each has a private setter, so
     * outside code can only read them.
     */
    class AboutMeCharacterCheck : Serializable {
        @SerializedName("CHARACTER_YOUR_INFO")
        var aboutMeLimit = 0
            private set
        @SerializedName("WORD_YOUR_INFO")
        var aboutMeWordLimit = 0
            private set

        @SerializedName("CREATED_BY")
        val isSelf = ""

        @SerializedName("AND_CONDITION")
        var isAboutMeStrict = false
            private set
    }
}
