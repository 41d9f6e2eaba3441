package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c

/**
 * This object holds the data of matchalerts settings toggle
 */
class MatchAlertToggle : TemplateCommonMetaData() {
    /**
     * -- GETTER --
     * @return the value of matchAlertLogic
     */
    /**
     * @param matchAlertLogic the value of the matchAlertLogic to set
     */
    @c(value = "matchAlertLogic")
    var matchAlertLogic: String? = ""

    /**
     * Prints only matchAlertLogic; fields inherited from TemplateCommonMetaData are left out.
     */
    override fun toString(): String {
        return "MatchAlertToggle {matchAlertLogic = $matchAlertLogic}"
    }
}
