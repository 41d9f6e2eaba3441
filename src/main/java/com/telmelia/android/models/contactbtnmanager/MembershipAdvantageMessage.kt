/*
 * Holds the three subheading texts of a membership advantage message, read from the JSON keys
 * subheading1 to subheading3 and exposed to Java as plain fields.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MembershipAdvantageMessage : Serializable {
    @JvmField
    @SerializedName("subheading1")
    var paidMembershipAdvantageText1 = ""

    @JvmField
    @SerializedName("subheading2")
    var paidMembershipAdvantageText2 = ""

    @JvmField
    @SerializedName("subheading3")
    var paidMembershipAdvantageText3 = ""

    companion object {
        private const val serialVersionUID = 4460762916914228631L
    }
}
