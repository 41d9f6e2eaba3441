/*
 * Gson response that holds the list under "hangoutEligible"; the list stays null when that key is
 * missing.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class HangoutEligibleProfile: TemplateCommonMetaData() {
    @SerializedName("hangoutEligible")
    var profileArrayList: ArrayList<String>? = null
}
