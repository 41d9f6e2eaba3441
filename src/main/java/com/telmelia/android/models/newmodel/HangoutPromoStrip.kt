/*
 * Holds a hangout promo strip that Gson fills from JSON keys such as top and knowMore. Keys that
 * are absent keep their empty or false defaults.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HangoutPromoStrip : Serializable {
    @SerializedName("status")
    var status = false

    @SerializedName("top")
    var topMessage = ""

    @SerializedName("eventName")
    var eventName = ""

    @SerializedName("eventDateTime")
    var eventDateTime = ""

    @SerializedName("knowMore")
    var knowMore = ""
}
