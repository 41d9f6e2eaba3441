/*
 * Gson model for a welcome band, whose items each carry a heading, subtext and image URL.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName

class WelcomeBand : EtagResponseModel<WelcomeBand.WelcomeBandItem>() {
    class WelcomeBandItem {
        /**
         * The JSON keys "title", "subtitle" and "profilePic" differ from the property names.
         */
        @SerializedName("title")
        var heading: String = ""
        @SerializedName("subtitle")
        var subText: String = ""
        @SerializedName("profilePic")
        var userImage: String = ""
    }
}
