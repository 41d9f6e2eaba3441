/*
 * Wraps an event's detail text, which Gson serializes as "detail".
 */
package com.telmelia.android.videoCall.callLogging

import com.google.gson.annotations.SerializedName

class Extras(@SerializedName("detail") var detail: String)
