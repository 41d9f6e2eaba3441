package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class ComHistoryMessageDataTemplate : TemplateCommonMetaData() {

    @SerializedName("label")
    var label: String? = ""

    @SerializedName("viewer")
    var viewerPicUrl: String? = ""

    @SerializedName("viewed")
    var viewedPicUrl: String? = ""

    /**
     * Stays null when the JSON has no "history" key.
     */
    @SerializedName("history")
    var messages: List<ComHistoryMessage>? = null

    var nextPage: String? = ""
}
