/*
 * One filter setting from JSON: key names the filter, and "val" holds its on state as text rather
 * than as a Boolean.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class FilterSettingsItem {
    @SerializedName("key")
    val key: String = ""

    @SerializedName("val")
    val isFilterOn: String = ""

    override fun toString(): String {
        return "FilterSettingsItem [key=$key, isFilterOn=$isFilterOn]"
    }
}
