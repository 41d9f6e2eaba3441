/*
 * One settings row: a label plus the code its click dispatches.
 */
package com.telmelia.android.settings

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SettingItem(@SerializedName(value = "name") val name: String, @SerializedName(value = "code") val code: Int) : Serializable
