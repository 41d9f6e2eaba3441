/*
 * Serializable value that pairs a tag key with its value; Gson maps the JSON fields "tagKey" and
 * "tagValue" onto the two properties.
 */
package com.telmelia.android.FreeTextSearch.ui.searchfragment.tag

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SearchTagModel(@field:SerializedName("tagKey")
                     val tagKey: String, @field:SerializedName("tagValue")
                     val tagValue: String) : Serializable {

    /**
     * Only the key is wrapped in quotes in the output; the value is printed bare.
     */
    override fun toString(): String {
        return "SearchTagModel{" +
                "tagKey='" + tagKey + '\''.toString() +
                ", tagValue=" + tagValue +
                '}'.toString()
    }
}
