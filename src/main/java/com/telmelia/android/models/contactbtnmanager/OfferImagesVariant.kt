/*
 * Holds one string per screen density bucket, from mdpi to xxxhdpi, so a caller can pick the entry
 * that matches the device density; each is nullable and starts empty.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OfferImagesVariant : Serializable {

    @SerializedName("xxxhdpi")
    var offerImagexxxhdpi: String? = ""

    @SerializedName("xxhdpi")
    var offerImagexxhdpi: String? = ""

    @SerializedName("xhdpi")
    var offerImagexhdpi: String? = ""

    @SerializedName("hdpi")
    var offerImagehdpi: String? = ""

    @SerializedName("mdpi")
    var offerImagemdpi: String? = ""

    companion object {
        private const val serialVersionUID = -4749699138802025342L

    }
}
