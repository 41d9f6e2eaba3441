/*
 * Adds the JSON "data" object, parsed as VCardProfileData, to the fields inherited from
 * TemplateCommonMetaData.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

class VCardDetails : TemplateCommonMetaData(), Serializable {

    @SerializedName("data")
    var vCardProfileData: VCardProfileData? = null
}
