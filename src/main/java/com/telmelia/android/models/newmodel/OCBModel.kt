/*
 * Extends EtagResponseModel with OCBItem as its item type and adds a scroll count, all filled by
 * Gson from JSON. Each OCBItem holds an OCBTitle, a list of OCBSubTitle entries, an OCBButton and
 * a BgColor, and the OCBButton holds LandingParams. Fields with private setters can only be
 * written inside their class or by Gson reflection. isTracked and calculatedHangoutStartTime have
 * public setters and can be changed from outside.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.List

/**
 * The nested classes are Serializable.
 */
class OCBModel : EtagResponseModel<OCBModel.OCBItem>(), Serializable {

    /**
     * Read from the JSON key scrollFrom; it is 0 when the key is absent.
     */
    @SerializedName("scrollFrom")
    var scrollCount: Int = 0
        private set

    class OCBItem : Serializable {

        @SerializedName("id")
        var id: String? = null
            private set

        @SerializedName("type")
        val type = ""

        @SerializedName("subType")
        var subtype: String? = null
            private set

        @SerializedName("userType")
        var usertype: String? = null
            private set

        @SerializedName("title")
        var title: OCBTitle? = null
            private set

        /**
         * List here is java.util.List from this file's import, not Kotlin's read-only List.
         */
        @SerializedName("subtitles")
        var subTitle: List<OCBSubTitle>? = null
            private set

        @SerializedName("cta")
        var ocbButton: OCBButton? = null
            private set

        @SerializedName("bgcolor")
        var bgcolor: BgColor? = null
            private set

        @SerializedName("startTime")
        var startTime: Long? = null
            private set

        @SerializedName("endTime")
        var endTime: Long? = null
            private set

        /**
         * Typed as Any, so Gson fills it with whatever shape the JSON holds, such as a map, list,
         * string or number.
         */
        @SerializedName("trtag")
        var trtag: Any? = null
            private set

        /**
         * Null when the JSON has no androidVersion key.
         */
        @SerializedName("androidVersion")
        var supportedVersion: Int? = null
            private set

        @SerializedName("extensionText")
        var extensionText: String? = null
            private set

        var isTracked: Boolean = false

        @SerializedName("subtitlescolor")
        val sub_titles_color = ""

        @SerializedName("eventName")
        val eventName = ""

        @SerializedName("liveText")
        val liveText = ""
        @SerializedName("joinText")
        val joinText = ""

        @SerializedName("icon")
        val icon = ""

        /**
         * Has no SerializedName; it stays null until code stores a computed start time.
         */
        var calculatedHangoutStartTime: Long? = null

    }

    class OCBTitle : Serializable {

        @SerializedName("text")
        var text = ""

        @SerializedName("type")
        var type = ""

        @SerializedName("currentTime")
        var currentTime: Long = 0L

        @SerializedName("endTime")
        var endTime: Long = 0L

    }

    class OCBSubTitle : Serializable {

        @SerializedName("text")
        var text = ""

        @SerializedName("type")
        var type = ""

        @SerializedName("color")
        var color = ""

        @SerializedName("points")
        var points: List<String>? = null

        @SerializedName("legacyText")
        var legacyText = ""

    }

    class OCBButton : Serializable {
        @SerializedName("label")
        var label = ""

        @SerializedName("landingId")
        var landingId = ""

        @SerializedName("bgcolor")
        var bgcolor = ""

        @SerializedName("txtcolor")
        var txtcolor = ""

        @SerializedName("legacyText")
        var legacyText = ""

        @SerializedName("landingParams")
        var landingParams: LandingParams? = null
            private set

    }

    class LandingParams : Serializable {
        @SerializedName("url")
        var url: String? = null

        @SerializedName("section")
        var section: String? = null

        /**
         * Defaults to 0 when the key is missing, but becomes null if the JSON holds an explicit
         * null.
         */
        @SerializedName("tabPosition")
        var tabPosition: Int? = 0
    }
}
