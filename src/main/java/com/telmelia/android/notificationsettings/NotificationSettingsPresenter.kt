/*
 * Defines the abstract presenter contract that NotificationSettingsActivity drives: loading the
 * categories, enabling or disabling one by type, and reporting the user's answer to the warning
 * dialog. The base class is given the view interface's class.
 */
package com.telmelia.android.notificationsettings

import com.telmelia.android.mvp.BasePresenter

abstract class NotificationSettingsPresenter : BasePresenter<NotificationSettingsView>(NotificationSettingsView::class.java) {

    abstract fun loadCategories()
    abstract fun enableCategory(type: String)
    abstract fun disableCategory(type: String)
    abstract fun onWarningConfirmed()
    abstract fun onWarningCancelled()
}
