/*
 * Response body of the suggestions call, adding the suggestionData groups to the inherited
 * metadata; outside code can only read them.
 */
package com.telmelia.android.edit.common.dppsuggestion

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData

@Keep
class DppSuggestionRes : TemplateCommonMetaData() {
    @SerializedName("suggestionData")
    var dppSuggestion: List<DppSuggestions>? = null
        private set
}
