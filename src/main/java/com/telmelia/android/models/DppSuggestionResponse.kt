/*
 * Maps a Gson response of suggestion groups. The top level holds a titled array of DppGroup, and
 * each group holds an array of DppGroupData options along with its type, heading, range marker and
 * search key. Range, isMultiple, isGroup and count all arrive as Strings, so callers compare text
 * rather than booleans or numbers. Both arrays stay null until Gson fills them.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DppSuggestionResponse : TemplateCommonMetaData() {
    @SerializedName("dppData")
    var dppSuggestionGroups: Array<DppGroup>? = null

    @SerializedName("Description")
    var dppSuggestionCalTitle: String? = ""

    override fun toString(): String {
        return "DppSuggestionCalGroup [" +
                "DppSuggestionCalGroup=" + dppSuggestionGroups +
                ", Description=" + dppSuggestionCalTitle +
                ", responseStatusCode=" + responseStatusCode +
                ", responseMessage=" + responseMessage +
                ", authChecksum=" + authChecksum +
                ", phoneVerification=" + phoneVerification +
                "]"
    }

    /**
     * One suggestion group. Its data array may be null, so callers must check it before they
     * iterate.
     */
    class DppGroup : Serializable {
        @SerializedName("data")
        var dppGroupData: Array<DppGroupData>? = null

        @SerializedName("type")
        var dppGroupType: String? = ""

        @SerializedName("heading")
        var dppGroupHeading: String? = ""

        /**
         * Stored as the raw JSON text, so the empty string is its default when the key is absent.
         */
        @SerializedName("range")
        var isRangeData: String? = ""

        @SerializedName("search_key")
        var searchKey: String? = ""

        // Same as the property getter, kept as a plain accessor
        fun dppGroupData() = dppGroupData
    }

    /**
     * One selectable option, carrying its own search_key, count and multiple or group markers, all
     * as nullable Strings that default to empty text.
     */
    class DppGroupData : Serializable {
        @SerializedName("id")
        var groupDataId: String? = ""

        @SerializedName("label")
        var groupDataLabel: String? = ""

        @SerializedName("value")
        var groupDataValue: String? = ""

        @SerializedName("count")
        var count: String? = ""

        @SerializedName("search_key")
        var searchKey: String? = ""

        @SerializedName("isMultiple")
        var isMultiple: String? = ""

        @SerializedName("isGroup")
        var isGroup: String? = ""
    }
}
