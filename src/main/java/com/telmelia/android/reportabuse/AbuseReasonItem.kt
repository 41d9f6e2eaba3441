/*
 * A reason entry that Gson fills from the "reason" and "code" keys, plus a mutable selection flag.
 */
package com.telmelia.android.reportabuse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AbuseReasonItem(@field:SerializedName("reason") val abuseReason: String, @field:SerializedName("code") val abuseReasonCode: String) : Serializable {
    var selected = false
}
