/*
 * Adds a single STATUS string to the common response metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AstroDownloadStatus : TemplateCommonMetaData(), Serializable {

    @SerializedName("STATUS") var status: String? = ""

}
