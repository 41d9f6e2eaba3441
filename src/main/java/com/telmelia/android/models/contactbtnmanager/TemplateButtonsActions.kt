/*
 * Response model that adds to the shared TemplateCommonMetaData fields the button details, action
 * details, contextual filter map, and the "contextualdpp" and "redirection" values, each mapped by
 * @SerializedName.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

class TemplateButtonsActions : TemplateCommonMetaData(), Serializable {
    @JvmField
    @SerializedName("buttondetails")
    var buttonDetails: TemplateButtonDetails? = null

    @JvmField
    @SerializedName("actiondetails")
    var actionDetails: TemplateActionDetails? = null

    @JvmField
    @SerializedName("contextualfilter")
    var strictFilters: StrictFilters? = null

    @JvmField
    @SerializedName("contextualdpp")
    var contextualDpp: Divergences? = null

    @JvmField
    @SerializedName("redirection")
    var redirection: String? = ""
    /**
     * Prints only the two detail objects and four inherited metadata fields; strictFilters,
     * contextualDpp and redirection are left out.
     */
    override fun toString(): String {
        return "TemplateButtonsActions [buttonDetails=$buttonDetails, actionDetails=$actionDetails, respCode=$responseStatusCode, respMsg=$responseMessage, authChecksum=$authChecksum, phoneVerification=$phoneVerification]"
    }

    companion object {
        private const val serialVersionUID = 6792703724274169187L
    }
}
