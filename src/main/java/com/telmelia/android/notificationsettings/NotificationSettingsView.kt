/*
 * The view contract the notification settings presenter calls: showing and hiding progress,
 * showing a message, showing the category list, showing the warning dialog, and forcing a
 * category's toggle on or off by key.
 */
package com.telmelia.android.notificationsettings

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.notificationsettings.model.NotificationCategory

interface NotificationSettingsView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun showMessage(message: String?)

    fun showCategories(upgradeDetail: List<NotificationCategory>?)

    fun showWarningDialog()

    fun disableCategoryToggle(type: String?)

    fun enableCategoryToggle(type: String?)
}
