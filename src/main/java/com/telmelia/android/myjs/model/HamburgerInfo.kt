package com.telmelia.android.myjs.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

/**
 * This class contains the information about Stats, Counts and Notifications, etc
 * related to Hamburger
 */
class HamburgerInfo : TemplateCommonMetaData() {

    /**
     * Null when the hamburgerDetails key is absent from the response.
     */
    @SerializedName("hamburgerDetails")
    var hamburgerDetails: HamburgerDetails? = null
}
