/*
 * Holds two membership offer messages and an optional CashBackOffer read from the JSON key
 * cashBackMessage; the offer stays null when that key is missing.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PaidMembershipOffer : Serializable {

    @JvmField
    @SerializedName("cashBackMessage")
    var cashBackOffer: CashBackOffer? = null

    @JvmField
    @SerializedName("membershipOfferMsg1")
    var membershipOfferMsg1 = ""

    @JvmField
    @SerializedName("membershipOfferMsg2")
    var membershipOfferMsg2 = ""

    companion object {
        private const val serialVersionUID = 2734688364388891355L
    }
}
