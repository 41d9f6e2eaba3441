/*
 * One suggestion group in the response: a heading, a type and a map of data entries, each of which
 * may be null.
 */
package com.telmelia.android.edit.common.dppsuggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DppSuggestions {

    @SerializedName("heading")
    var heading: String? = ""

    @SerializedName("type")
    var type: String? = ""

    @SerializedName("data")
    var data: Map<String, String?>? = null
}
