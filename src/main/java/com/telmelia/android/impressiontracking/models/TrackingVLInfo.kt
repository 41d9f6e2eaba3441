/*
 * Models a tracking event payload for Gson, built through the nested Builder. Each with method on
 * the Builder stores one value and returns the same Builder, so calls can be chained. build then
 * copies every Builder field into a new TrackingVLInfo. Because Kotlin lets a nested class reach
 * its outer class's private members, build can set the private fields and the private setter of
 * source. ProfileInfo later reads profileId_Pg, visibleBetweenTime, starttime, endtime, source and
 * mediaID from the result.
 */
package com.telmelia.android.impressiontracking.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Strings default to "", numbers to 0 and the profiles list to null, so a field left unset still
 * has that value after serialization.
 */
@Keep
class TrackingVLInfo {

    /**
     * This field is private with no setter, so only Builder.build assigns it.
     */
    @SerializedName("timestamp")
    private var timestamp: Long = 0
    /**
     * ProfileInfo formats this value as epoch milliseconds into viewtime.
     */
    var visibleBetweenTime: Long = 0
    @SerializedName("url")
    private var url: String? = ""
    @SerializedName("referrer")
    private var referrer: String? = ""
    @SerializedName("deviceType")
    private var deviceType: String? = ""
    @SerializedName("screenReso")
    private var screenResolution: String? = ""
    @SerializedName("pageName")
    private var pageName: String? = ""
    /**
     * Nullable, so withAppId(null) stores null in place of the default 0.
     */
    @SerializedName("appId")
    private var appId: Int? = 0
    @SerializedName("eventName")
    private var eventName: String? = ""
    @SerializedName("eventId")
    private var eventId: String? = ""
    @SerializedName("refEventName")
    private var refEventName: String? = ""
    @SerializedName("refEventId")
    private var refEventId: String? = ""
    @SerializedName("tenantId")
    private var tenantId: String? = ""
    @SerializedName("authchecksum")
    private var authchecksum: String? = ""
    /**
     * Public because ProfileInfo copies it into its profileid_pog.
     */
    @SerializedName("profileid_pg")
    var profileId_Pg: String? = ""
    @SerializedName("deviceid")
    private var deviceId: String? = ""
    @SerializedName("sendtime")
    private var sendtime: String? = ""
    /**
     * Serialized as a nested array of ProfileInfo records under "profiles".
     */
    @SerializedName("profiles")
    private var profileInfos: List<ProfileInfo>? = null
    /**
     * build fills these two from Builder.startTime and Builder.endTime, and ProfileInfo's video
     * factories read them crossed into its own endtime and starttime.
     */
    @SerializedName("starttime")
    var starttime: String? = ""
    @SerializedName("endtime")
    var endtime: String? = ""
    /**
     * The setter is private, but Builder.build can still assign it because it is nested in this
     * class.
     */
    @SerializedName("source")
    var source: String? = ""
        private set
    var startTime: String? = ""
    var endTime: String? = ""
    /**
     * ProfileInfo copies this into its typeId, which is serialized as "id".
     */
    var mediaID: String? = ""

    /**
     * The Builder is mutable and can be reused. Each build takes a snapshot of the current values,
     * but the profileInfos reference is handed over as it is, so the Builder and the built object
     * point to the same list.
     */
    class Builder {
        /**
         * The defaults here match the outer class's, so any field never set through a with method
         * keeps the outer default after build.
         */
        var timestamp: Long = 0

        var visibleBetweenTime: Long = 0
        
        var url: String? = ""
        
        var referrer: String? = ""
        
        var deviceType: String? = ""
        
        var screenResolution: String? = ""
        
        var pageName: String? = ""
        
        var eventName: String? = ""
        
        var eventId: String? = ""
        
        var refEventName: String? = ""
        
        var refEventId: String? = ""
        
        var tenantId: String? = ""
        
        var authchecksum: String? = ""
        
        /**
         * build writes this value into profileId_Pg.
         */
        var profileIdPg: String? = ""
        var deviceId: String? = ""
        var sendtime: String? = ""
        
        var appId: Int? = 0
        /**
         * build writes startTime and endTime into the serialized starttime and endtime, not into
         * the outer class's fields with the same names.
         */
        var startTime: String? = ""
        var endTime: String? = ""
        var source: String? = ""
        var mediaID: String? = ""


        var profileInfos: List<ProfileInfo>? = null

        /**
         * If a with method is called more than once, the last value wins, because each call just
         * overwrites the field.
         */
        fun withTimestamp(timestamp: Long): Builder {
            this.timestamp = timestamp
            return this
        }

        /**
         * Note the lowercase v in the name when calling it from a chain.
         */
        fun withvisibleBetweenTime(visibleBetweenTime: Long): Builder {
            this.visibleBetweenTime = visibleBetweenTime
            return this
        }

        fun withUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun withReferrer(referrer: String?): Builder {
            this.referrer = referrer
            return this
        }

        fun withAppId(appId: Int?): Builder {
            this.appId = appId
            return this
        }

        fun withDeviceType(deviceType: String?): Builder {
            this.deviceType = deviceType
            return this
        }

        fun withScreenResolution(screenResolution: String?): Builder {
            this.screenResolution = screenResolution
            return this
        }

        fun withPageName(pageName: String?): Builder {
            this.pageName = pageName
            return this
        }

        fun withEventName(eventName: String?): Builder {
            this.eventName = eventName
            return this
        }

        fun withEventId(eventId: String?): Builder {
            this.eventId = eventId
            return this
        }

        fun withSendTime(sendtime: String?): Builder {
            this.sendtime = sendtime
            return this
        }

        fun withRefEventName(refEventName: String?): Builder {
            this.refEventName = refEventName
            return this
        }

        fun withRefEventId(refEventId: String?): Builder {
            this.refEventId = refEventId
            return this
        }

        fun withTenantId(tenantId: String?): Builder {
            this.tenantId = tenantId
            return this
        }

        fun withAuthChecksum(authchecksum: String?): Builder {
            this.authchecksum = authchecksum
            return this
        }

        fun withProfileIdPg(profileIdPg: String?): Builder {
            this.profileIdPg = profileIdPg
            return this
        }

        fun withDeviceId(deviceId: String?): Builder {
            this.deviceId = deviceId
            return this
        }

        /**
         * For example, withStartTime("a").withEndTime("b").build() gives starttime "a" and endtime
         * "b" on the result.
         */
        fun withStartTime(startTime: String?): Builder {
            this.startTime = startTime
            return this
        }

        fun withEndTime(endTime: String?): Builder {
            this.endTime = endTime
            return this
        }

        fun withSource(source: String?): Builder {
            this.source = source
            return this
        }

        fun withMediaID(mediaID: String?): Builder {
            this.mediaID = mediaID
            return this
        }

        /**
         * The list is stored by reference and not copied, so later changes to it show in the built
         * object.
         */
        fun withProfileList(profileInfos: List<ProfileInfo>?): Builder {
            this.profileInfos = profileInfos
            return this
        }

        /**
         * Copies every Builder field onto a fresh instance. For example,
         * anUserImpressionInfo().withMediaID("m1").build() gives mediaID "m1" while every other
         * field keeps its default.
         */
        fun build(): TrackingVLInfo {
            val trackingVLInfo = TrackingVLInfo()
            trackingVLInfo.visibleBetweenTime = this.visibleBetweenTime

            trackingVLInfo.deviceId = this.deviceId
            trackingVLInfo.eventId = this.eventId
            trackingVLInfo.eventName = this.eventName
            trackingVLInfo.url = this.url
            trackingVLInfo.deviceType = this.deviceType
            trackingVLInfo.referrer = this.referrer
            trackingVLInfo.authchecksum = this.authchecksum
            trackingVLInfo.screenResolution = this.screenResolution
            trackingVLInfo.refEventId = this.refEventId
            trackingVLInfo.profileId_Pg = this.profileIdPg
            trackingVLInfo.timestamp = this.timestamp
            trackingVLInfo.tenantId = this.tenantId
            trackingVLInfo.pageName = this.pageName
            trackingVLInfo.appId = this.appId
            trackingVLInfo.refEventName = this.refEventName
            trackingVLInfo.profileInfos = this.profileInfos
            trackingVLInfo.sendtime = this.sendtime
            trackingVLInfo.starttime = this.startTime
            trackingVLInfo.endtime = this.endTime
            trackingVLInfo.source = this.source
            trackingVLInfo.mediaID = this.mediaID
            return trackingVLInfo
        }

        companion object {

            /**
             * Returns a new, empty Builder, the same as calling Builder() directly.
             */
            fun anUserImpressionInfo(): Builder {
                return Builder()
            }
        }
    }

}
