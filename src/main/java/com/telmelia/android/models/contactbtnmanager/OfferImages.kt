/*
 * Groups five OfferImagesVariant sets under the JSON keys contact, accept, ocb, chat and srp. Only
 * the contact and ocb sets are plain fields for Java; the other three go through getters and
 * setters.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OfferImages : Serializable {

    @JvmField
    @SerializedName("contact")
    var contactImagesVariant: OfferImagesVariant? = null

    @SerializedName("accept")
    var acceptImagesVariant: OfferImagesVariant? = null

    @JvmField
    @SerializedName("ocb")
    var ocbImagesVariant: OfferImagesVariant? = null

    @SerializedName("chat")
    var chatImagesVariant: OfferImagesVariant? = null

    @SerializedName("srp")
    var srpImagesVariant: OfferImagesVariant? = null

    companion object {
        private const val serialVersionUID = -4749699138802025342L
    }
}
