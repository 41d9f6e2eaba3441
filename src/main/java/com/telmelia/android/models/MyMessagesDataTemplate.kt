/*
 * Gson target for a message list screen, adding the conversation rows and paging strings to the
 * fields from TemplateCommonMetaData. Fields without an annotation read JSON keys spelled like the
 * field.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class MyMessagesDataTemplate : TemplateCommonMetaData() {
    @SerializedName("profiles")
    var messages: MutableList<MyMessageItem>? = null

    @SerializedName("title")
    var screenTitle: String? = ""
    var subtitle: String? = ""
    var total: String? = ""
    var nextpossible: String? = ""
}
