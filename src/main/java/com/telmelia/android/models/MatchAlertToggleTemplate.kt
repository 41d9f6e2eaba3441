package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c

/**
 * This object holds the data of matchAlerts Settings toggle TemplateCommonMetaData with successMessage
 */
class MatchAlertToggleTemplate : TemplateCommonMetaData() {
    /**
     * -- GETTER --
     * @return the value of successMessage
     */
    /**
     * @param successMessage the value of the successMessage to set
     */
    @c(value = "successMessage")
    var successMessage: MatchAlertToggle? = null

    /**
     * Prints null when successMessage is unset, otherwise the nested MatchAlertToggle's own text.
     */
    override fun toString(): String {
        return "MatchAlertToggleTemplate {successMessage = $successMessage}"
    }
}
