/*
 * Defines the two fixed row sets the activity chooses between. Each number is the code that the
 * activity's onSettingsClickedEvent dispatches on.
 */
package com.telmelia.android.settings.assistance

import com.telmelia.android.settings.SettingItem

object AssistanceOptions {
    @JvmField
    val defaultOptions = arrayOf(
        SettingItem(" Help : FAQ and Chat Support", 1),
        SettingItem("Report a problem", 2),
        SettingItem("About Us", 3)
    )
    /**
     * Splits help into FAQ (code 1) and chat (code 6). The leading spaces are part of the
     * displayed titles.
     */
    @JvmField
    val tollFreeOptions = arrayOf(
        SettingItem(" Help : FAQ ",1),
        SettingItem(" Chat Support",6),
        SettingItem("Report a problem", 2),
        SettingItem("About Us", 3)
    )
}
