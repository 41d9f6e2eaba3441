/*
 * Holds one office's contact details as read by Gson from a contact-us response, with each key
 * mapped to a plain Java field through @JvmField. Phone numbers arrive as a string array.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

class TemplateContactOffice : Serializable {
    @SerializedName("city")
    @JvmField
    var city: String = ""

    @SerializedName("city_suffix")
    @JvmField
    var citySuffix: String = ""

    @SerializedName("contact_person")
    @JvmField
    var contactPersonName: String = ""

    @SerializedName("address")
    @JvmField
    var address: String = ""

    /**
     * Stays null when the key is absent; toString prints it with Arrays.toString, which gives
     * "null" in that case instead of throwing.
     */
    @SerializedName("phone")
    @JvmField
    var phone: Array<String>? = null

    @SerializedName("email")
    @JvmField
    var email: String = ""

    override fun toString(): String {
        return "TemplateContactOffice [city=" + this.city + ", citySuffix=" + this.citySuffix + ", contactPersonName=" + this.contactPersonName + ", address=" + this.address + ", phone=" + Arrays.toString(
            this.phone
        ) + ", email=" + this.email + "]"
    }

    companion object {

        private const val serialVersionUID = -4640068249414427561L
    }

}
