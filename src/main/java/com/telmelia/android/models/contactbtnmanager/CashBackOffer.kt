/*
 * Holds the cashback offer texts and image sets that Gson reads from the JSON keys in
 * SerializedName; a key missing from the JSON leaves the initial value.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CashBackOffer : Serializable {

    @JvmField
    @SerializedName("top_msg")
    var offerTopMssg1 = ""

    @SerializedName("bottom_msg")
    var offerBottomMssg2: String? = ""

    @JvmField
    @SerializedName("middle_msg")
    var middle_msg = ""

    @JvmField
    @SerializedName("cashback_image_links")
    var images: OfferImages? = null

    companion object {
        private const val serialVersionUID = -4749699138802025342L
    }

}
