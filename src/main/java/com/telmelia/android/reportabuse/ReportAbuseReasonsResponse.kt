/*
 * Gson-parsed wrapper around the reason list; outside code can read it but not set it.
 */
package com.telmelia.android.reportabuse

import com.google.gson.annotations.SerializedName

class ReportAbuseReasonsResponse {

    @SerializedName("reportAbuseList")
    var reportAbuseList: ArrayList<ReportAbuseReason>? = null
        private set

}
