/*
 * Collects the fields of one user impression or event into an object whose private properties are
 * tied to JSON keys by Gson's SerializedName, so it can be turned into a payload. Values are set
 * only through the nested Builder, whose chainable with* setters fill its public fields and whose
 * build copies them into a fresh instance. Every string defaults to empty, the timestamp to 0, the
 * profile list to null and appId to 0.
 */
package com.telmelia.android.impressiontracking.models

import com.google.gson.annotations.SerializedName

@Suppress("unused", "MemberVisibilityCanBePrivate")
class UserImpressionInfo {
    /**
     * The JSON keys do not always match the property names, such as screenReso or profileid_pg, so
     * the annotation and not the name sets the wire format. The class shows no accessors, so
     * outside code reaches these private fields only through reflection such as Gson's.
     */
    @SerializedName("profiles")
    private var profileInfos: List<ProfileInfo>? = null
    @SerializedName("timestamp")
    private var timestamp: Long = 0
    @SerializedName("url")
    private var url = ""
    @SerializedName("referrer")
    private var referrer = ""
    @SerializedName("deviceType")
    private var deviceType = ""
    @SerializedName("screenReso")
    private var screenResolution = ""
    @SerializedName("pageName")
    private var pageName = ""
    @SerializedName("appId")
    private var appId: Int? = 0
    @SerializedName("eventName")
    private var eventName: String = ""
    @SerializedName("eventId")
    private var eventId: String = ""
    @SerializedName("refEventName")
    private var refEventName: String = ""
    @SerializedName("refEventId")
    private var refEventId: String = ""
    @SerializedName("tenantId")
    private var tenantId: String = ""
    @SerializedName("authchecksum")
    private var authchecksum = ""
    @SerializedName("profileid_pg")
    private var profileId_Pg = ""
    @SerializedName("deviceid")
    private var deviceId = ""
    @SerializedName("sendtime")
    private var sendtime = ""

    /**
     * Every with* method assigns one field and returns this same Builder through apply, so calls
     * chain. build does not reset the Builder, so a second build gives a new instance with the
     * same values, and both hold the same profile list reference.
     */
    class Builder {
        var profileInfos: List<ProfileInfo>? = null
        var timestamp: Long = 0
        var url = ""
        var referrer = ""
        var deviceType = ""
        var screenResolution = ""
        var pageName = ""
        var appId: Int? = 0
        var eventName = ""
        var eventId = ""
        var sendtime = ""
        var refEventName = ""
        var refEventId = ""
        var tenantId = ""
        var authchecksum = ""
        var profileIdPg = ""
        var deviceId = ""

        fun withProfileList(profileInfos: List<ProfileInfo>?) = apply { this.profileInfos = profileInfos }

        fun withTimestamp(timestamp: Long) = apply { this.timestamp = timestamp }

        fun withUrl(url: String) = apply { this.url = url }

        fun withReferrer(referrer: String) = apply { this.referrer = referrer }

        fun withDeviceType(deviceType: String) = apply { this.deviceType = deviceType }

        fun withScreenResolution(screenResolution: String) = apply { this.screenResolution = screenResolution }

        fun withPageName(pageName: String) = apply { this.pageName = pageName }

        fun withAppId(appId: Int?) = apply { this.appId = appId }

        fun withEventName(eventName: String) = apply { this.eventName = eventName }

        fun withEventId(eventId: String) = apply { this.eventId = eventId }

        fun withRefEventName(refEventName: String) = apply { this.refEventName = refEventName }

        fun withRefEventId(refEventId: String) = apply { this.refEventId = refEventId }

        fun withTenantId(tenantId: String) = apply { this.tenantId = tenantId }

        fun withAuthChecksum(authChecksum: String) = apply { this.authchecksum = authChecksum }

        fun withProfileIdPg(profileIdPg: String) = apply { this.profileIdPg = profileIdPg }

        fun withDeviceId(deviceId: String) = apply { this.deviceId = deviceId }

        fun withSendTime(sendTime: String) = apply { this.sendtime = sendTime }

        /**
         * Inside apply the unqualified names resolve to the new instance's private fields, which a
         * nested class may access. The this@Builder qualifier is needed to read the builder's
         * values; without it each line would assign a field to itself and leave the defaults.
         */
        fun build(): UserImpressionInfo {
            return UserImpressionInfo().apply {
                profileInfos = this@Builder.profileInfos
                timestamp = this@Builder.timestamp
                url = this@Builder.url
                referrer = this@Builder.referrer
                deviceType = this@Builder.deviceType
                screenResolution = this@Builder.screenResolution
                pageName = this@Builder.pageName
                appId = this@Builder.appId
                eventName = this@Builder.eventName
                eventId = this@Builder.eventId
                refEventName = this@Builder.refEventName
                refEventId = this@Builder.refEventId
                tenantId = this@Builder.tenantId
                authchecksum = this@Builder.authchecksum
                // The builder's profileIdPg becomes profileId_Pg here, which Gson writes under the
                // key profileid_pg.
                profileId_Pg = this@Builder.profileIdPg
                deviceId = this@Builder.deviceId
                sendtime = this@Builder.sendtime
            }
        }

        companion object {
            fun anUserImpressionInfo(): Builder = Builder()
        }
    }
}
