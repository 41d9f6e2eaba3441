/*
 * Holds the pass page response, which carries only a status string.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName

data class HangoutPassPageModel(
    @SerializedName("status") val status: String
)
