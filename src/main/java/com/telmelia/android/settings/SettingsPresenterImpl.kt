/*
 * Decides which profile-visibility row to show and forwards each settings action back to the view,
 * logging analytics for logout and rate-app. The visibility option is read fresh from the session
 * store on every check, with case ignored. Every handler dereferences view with !!, so calls need
 * an attached view.
 */
package com.telmelia.android.settings

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore

class SettingsPresenterImpl internal constructor(private val preferenceManager: UserSessionStore, private val analyticsManager: EventTracker) : SettingsPresenter() {

    // "Y" means the profile can be hidden, "H" that it is currently hidden
    private val isHideEnabled: Boolean
        get() {
            return "Y".equals(preferenceManager.getVisibilityOption(), ignoreCase = true)
        }

    private val isUnhideEnabled: Boolean
        get() {
            return "H".equals(preferenceManager.getVisibilityOption(), ignoreCase = true)
        }

    /**
     * Tags the event with this class name and the logged-in user's gender, which is null when
     * there is no login record.
     */
    private fun trackEvent(screenName: String) {
        val info = preferenceManager.getUserLoginInfo()
        val gender = info?.gender
        analyticsManager.trackEvent(SettingsPresenterImpl::class.java.simpleName, screenName, gender, null)
    }

    /**
     * For example, option "h" gives the unhide row with code 6, while "Y", any other value or null
     * gives the hide row with code 5.
     */
    override fun loadVisibilityOption() {
        if (isHideEnabled) {
            view!!.showHideProfileOption(SettingItem("Hide Profile", 5))
        } else if (isUnhideEnabled) {
            view!!.showUnhideProfileOption(SettingItem("Unhide Profile", 6))
        } else {
            view!!.showHideProfileOption(SettingItem("Hide Profile", 5))
        }
    }

    override fun onHideClicked() {
        view!!.openHideProfile()
    }

    override fun onUnhideClicked() {
        view!!.openUnhideProfile()
    }

    override fun onDeleteProfileClicked() {
        view!!.openDeleteProfile()
    }

    override fun onLogoutClicked() {
        analyticsManager.trackEvent("Settings", "Logout", "Registered", null)
        view!!.openLogout()
    }

    override fun onPrivacyClicked() {
        view!!.openPrivacySettings()
    }

    override fun onEditProfileClicked() {
        view!!.openEditProfile()
    }

    override fun onNotificationClicked() {
        view!!.openNotificationSettings()
    }

    override fun onRateAppClicked() {
        trackEvent("Rate the application")
        view!!.rateApp()
    }


}
