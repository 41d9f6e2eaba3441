/*
 * Declares the settings actions a view can forward: one handler per tappable row, plus
 * loadVisibilityOption, which picks the hide or unhide row.
 */
package com.telmelia.android.settings

import com.telmelia.android.mvp.BasePresenter

abstract class SettingsPresenter : BasePresenter<SettingsView>() {
    abstract fun onHideClicked()
    abstract fun onDeleteProfileClicked()
    abstract fun onLogoutClicked()
    abstract fun onPrivacyClicked()
    abstract fun onEditProfileClicked()
    abstract fun onNotificationClicked()
    abstract fun onRateAppClicked()
    abstract fun loadVisibilityOption()
    abstract fun onUnhideClicked()
}
