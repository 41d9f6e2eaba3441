/*
 * Carries the Gson-mapped result of an incomplete-profile save: gender, username, last-updated
 * text, family detail items and an error list. getMappedData turns the family detail list into a
 * lookup keyed by each item's key.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class IncompleteProfileSaveVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("GENDER")
    var gender: String? = ""

    @SerializedName("USERNAME")
    var username: String? = ""

    @SerializedName("LAST_UPDATED")
    var lastUpdated: String? = ""

    @SerializedName("FamilyDetails")
    var familyDetails: ArrayList<EditProfileInnerItemVO>? = null

    @SerializedName("error")
    var errorList: ArrayList<String>? = null

    companion object {
        /**
         * Returns null for a null list. Otherwise returns a HashMap keyed by item.key, and when
         * two items share a key, the later item in list order replaces the earlier one.
         */
        fun getMappedData(
            familyDetails: List<EditProfileInnerItemVO>?
        ): Map<String, EditProfileInnerItemVO>? {
            if (familyDetails == null) return null
            val mappedData = HashMap<String, EditProfileInnerItemVO>(familyDetails.size)
            // Entries without a key are skipped
            for (item in familyDetails) {
                val key = item.key
                if (key != null) {
                    mappedData[key] = item
                }
            }
            return mappedData
        }
    }
}
