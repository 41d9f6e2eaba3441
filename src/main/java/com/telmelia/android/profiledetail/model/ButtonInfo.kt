/*
 * Describes one Gson-mapped button with its action, enable flag, icon id and label; params and
 * value are typed Any?, so they hold whatever JSON shape arrives.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName

data class ButtonInfo(
    @SerializedName("action")
    val action: String?,
    @SerializedName("enable")
    val enable: Boolean?,
    @SerializedName("iconid")
    val iconid: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("params")
    val params: Any?,
    @SerializedName("value")
    val value: Any?

)
