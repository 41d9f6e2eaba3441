/*
 * Callbacks the settings presenter uses to open screens, start logout or rating, and insert the
 * hide or unhide row into the list.
 */
package com.telmelia.android.settings

import com.telmelia.android.mvp.MvpView

interface SettingsView : MvpView {

    fun openHideProfile()

    fun openUnhideProfile()

    fun openDeleteProfile()

    fun openEditProfile()

    fun rateApp()

    fun showHideProfileOption(setting: SettingItem)

    fun showUnhideProfileOption(setting: SettingItem)

    fun openPrivacySettings()

    fun openLogout()

    fun openNotificationSettings()
}
