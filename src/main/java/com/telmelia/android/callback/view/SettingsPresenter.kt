/*
 * Abstract presenter for SettingsView that loads settings and saves three string values named
 * notif, offers and calls.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.BasePresenter

abstract class SettingsPresenter :
    BasePresenter<SettingsView>(SettingsView::class.java) {
    abstract fun loadSettings()

    abstract fun saveSettings(notif: String?, offers: String?, calls: String?)
}
