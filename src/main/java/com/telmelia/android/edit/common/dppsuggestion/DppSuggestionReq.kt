/*
 * Request entry that Gson serializes into the "Param" query value, pairing a type string with its
 * data list.
 */
package com.telmelia.android.edit.common.dppsuggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DppSuggestionReq(
    @SerializedName("type") var type: String,
    @SerializedName("data") var data: MutableList<String>,
) {
    override fun toString(): String = "type='$type', data=$data"
}
