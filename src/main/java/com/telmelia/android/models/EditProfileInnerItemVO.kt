/*
 * Gson-mapped row for one editable profile item, made of a key, label and value plus screen, edit,
 * horoscope and verification text. A companion factory builds a blank row.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EditProfileInnerItemVO : Serializable {

    @SerializedName("key")
    var key: String? = ""
    @SerializedName("label")
    var label: String? = ""
    @SerializedName("label_val")
    var label_val: String? = ""
    @SerializedName("value")
    var value: String? = ""
    @SerializedName("screenBit")
    var screenBit: String? = ""
    @SerializedName("edit")
    var edit: String? = ""
    @SerializedName("HORO_BUTTON_LABEL")
    var horoscopeLabel: String? = ""
    @SerializedName("verifyStatus")
    var verifiedStatus: String? = ""

    companion object {
        const val serialversionuid = 1L
        private const val serialVersionUID = serialversionuid

        /**
         * A single mutable value shared by every instance and caller in the process. It starts at
         * -1 until something assigns it.
         */
        var apiHitStartTime = -1L

        /**
         * Sets six fields to empty text. horoscopeLabel and verifiedStatus are left as they are,
         * and they keep their initial empty values.
         */
        fun getEmptyObject(): EditProfileInnerItemVO {
            val item = EditProfileInnerItemVO()
            item.key = ""
            item.value = ""
            item.label = ""
            item.label_val = ""
            item.screenBit = ""
            item.edit = ""
            return item
        }
    }
}
