/*
 * Holds a call-to-action parsed from JSON: its type, visible label and landing target.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName

data class Cta(
    @SerializedName("type")
    val type: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("landing")
    val landing: String,
)
