/*
 * Serializable data class holding an action string and a timer read from JSON. The timer is 0 when
 * absent.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PreDCVFlow(
    @SerializedName("action")
    val action: String? = null,

    @SerializedName("timer")
    val timer: Int = 0
) : Serializable
