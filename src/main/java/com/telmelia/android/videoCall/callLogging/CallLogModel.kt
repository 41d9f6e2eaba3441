/*
 * Gson-serialized record of one call. The participants and types are fixed at construction. The
 * device, version and network fields are mutable and start as empty strings, and the event list
 * stays null until the first event is added.
 */
package com.telmelia.android.videoCall.callLogging

import com.google.gson.annotations.SerializedName

class CallLogModel(
    @SerializedName("callId") val callId: String?,
    @SerializedName("sender") val sender: String?,
    @SerializedName("receiver") val receiver: String?,
    @SerializedName("userType") val userType: String?,
    @SerializedName("callType") val callType: String?
) {

    @SerializedName("events")
    var eventList: ArrayList<CallLogEvent>? = null

    @SerializedName("appVersion")
    var appVersion: String? = ""

    @SerializedName("agoraVersion")
    var agoraVersion: String? = ""

    @SerializedName("deviceId")
    var deviceId: String? = ""

    @SerializedName("osDetails")
    var osDetails: String? = ""

    @SerializedName("deviceDetails")
    var deviceDetails: String? = ""

    @SerializedName("networkConType")
    var networkConType: String? = ""

}
