/*
 * Holds one named call event with the time it was created and an optional detail. Gson serializes
 * it under the annotated keys.
 */
package com.telmelia.android.videoCall.callLogging

import com.google.gson.annotations.SerializedName

class CallLogEvent {

    @SerializedName("eventName")
    val eventName: String

    @SerializedName("data")
    var data: Extras? = null
        private set

    @SerializedName("timestamp")
    val timestamp: Long

    constructor(eventName: String) {
        this.eventName = eventName
        this.timestamp = System.currentTimeMillis()
    }

    constructor(eventName: String, detail: String?) {
        this.eventName = eventName
        // A null detail leaves data null instead of wrapping it in Extras.
        this.data = if (detail == null) null else Extras(detail)
        this.timestamp = System.currentTimeMillis()
    }

}
