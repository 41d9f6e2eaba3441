/*
 * Gson-mapped response model that stores a list of SystemHeaderItem flag sets in the inherited
 * items field and exposes it through a non-null list accessor. Each item maps server JSON keys
 * onto Kotlin properties.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SystemHeader : EtagResponseModel<SystemHeader.SystemHeaderItem>(), Serializable {

    /**
     * When items is null, this returns a new empty list each time, so adding to that list does not
     * populate items.
     */
    var systemHeaderItem: ArrayList<SystemHeaderItem>
        get() = this.items ?: ArrayList()
        set(value) {
            // Assigning here replaces the inherited items list directly.
            this.items = value
        }

    /**
     * Because this class has a no-arg constructor, JSON keys absent from the response keep these
     * initializer defaults.
     */
    class SystemHeaderItem : Serializable {

        /**
         * The JSON key differs from the property name, so the property can be renamed only if the
         * annotation value stays the same.
         */
        @SerializedName("stopTagRemoval")
        var freeTextSearchTagEnabled: Boolean = false

        @SerializedName("showOnlineMatches")
        var showOnlineMatches: Boolean = false

        @SerializedName("systemHeaders_tag")
        var systemHeaders_tag: String = ""

        @SerializedName("xmppLoginState")
        var xmppLoginState: Int = 0

        @SerializedName("cache_interval")
        var cacheInterval: Int = 0

        @SerializedName("cache_flag")
        var cacheFlag: Boolean = false

        @SerializedName("impressionTracking")
        var impressionTracking: Boolean = false

        @SerializedName("showAppPromo")
        var showAppPromo: Boolean = false

        @SerializedName("androidChat")
        var androidChat: Boolean = false

        @SerializedName("videoProfileFlag")
        var videoProfileEnable: Boolean = false

        @SerializedName("canVideoChat")
        var canVideoChat: Boolean = false

        @SerializedName("commVideoTab")
        var commVideoTab: Boolean = false

        @SerializedName("commVoiceCall")
        var commVoiceCall: Boolean = false

        @SerializedName("commVideoChat")
        var commVideoChat: Boolean = false

    }
}
