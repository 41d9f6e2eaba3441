/*
 * Gson-mapped suggestion with a label shown in its row and a value; key has no serialized name, so
 * by default Gson matches it by field name.
 */
package com.telmelia.android.edit.common.dppsuggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DppSuggestionModel {

    @SerializedName("label")
    var label: String? = ""

    @SerializedName("value")
    var value: String? = ""

    var key: String? = ""

    constructor()
    constructor(label: String?, value: String?) {
        this.label = label
        this.value = value
    }
}
