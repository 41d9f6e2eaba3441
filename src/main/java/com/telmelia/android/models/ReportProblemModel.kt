/*
 * Carries a problem-report response parsed by Gson: the message to show, an attachment id and a
 * feed count, alongside whatever TemplateCommonMetaData adds.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReportProblemModel : TemplateCommonMetaData(), Serializable {
    @SerializedName("message")
    var messageToBeShown: String? = ""

    @SerializedName("attachment_id")
    var attachmentId: String? = ""

    /**
     * The JSON key is literally feed[count], brackets included.
     */
    @SerializedName("feed[count]")
    var feedCount: String? = ""

    companion object {
        /**
         * A fixed serialVersionUID keeps Java serialization from deriving one from the shape of
         * the class.
         */
        private const val serialVersionUID = 1L
    }
}
