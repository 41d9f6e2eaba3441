/*
 * Gson-mapped report reason read from the "ID" and "LABEL" keys; selected holds the row's checked
 * state.
 */
package com.telmelia.android.reportabuse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReportAbuseReason : Serializable {

    var selected: Boolean = false

    @SerializedName("ID")
    var reasonId: String? = ""

    @SerializedName("LABEL")
    var reasonLabel: String? = ""

}
