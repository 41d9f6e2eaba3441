/*
 * A response holding one TemplateImageButton and one TemplateActionDetails on top of
 * TemplateCommonMetaData; each stays null until Gson finds its key.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails

class TemplateImageButtonResponse : TemplateCommonMetaData() {
    @JvmField
    @SerializedName("imageButtonDetail")
    var imageButtonDetail: TemplateImageButton? = null
    @SerializedName("actionDetails")
    var actionDetails: TemplateActionDetails? = null

    /**
     * responseStatusCode, responseMessage and authChecksum are inherited from
     * TemplateCommonMetaData.
     */
    override fun toString(): String {
        return "TemplateImageButtonResponse [imageButtonDetail=$imageButtonDetail, actionDetails=$actionDetails, respCode=$responseStatusCode, respMsg=$responseMessage, authChecksum=$authChecksum]"
    }

    companion object {

        private const val serialVersionUID = 6792703724274169187L
    }

}
