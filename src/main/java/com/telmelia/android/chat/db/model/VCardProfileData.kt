/*
 * Pairs a count with a list of VCardItemsData, read from the serialized keys "count" and "items";
 * the list stays null when no items are present.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VCardProfileData : Serializable {

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("items")
    var vCardItemList: List<VCardItemsData>? = null
}
