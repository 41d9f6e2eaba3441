/*
 * Maps a landing id string to a screen and opens it from the given activity. Each recognised id
 * calls one navigation helper with fixed arguments, and ids 39 and 43 share one target. Any id not
 * listed falls back to the home screen, the same call id 3 makes. The optional arguments only
 * matter for certain ids: isMine for 40 and 45, searchId for 42, and otherUserId for 45.
 */
package com.telmelia.android.utils

import android.app.Activity
import com.telmelia.android.activities.AbandanCartMPWebViewActivity
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JSExclusiveDetailWebActivity
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.bellnotifications.BellNotificationActivity
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.hangout.rules.HangoutRulesActivity
import com.telmelia.android.searchresult.SearchResultActivity

/**
 * LandingRouter opens the screen that belongs to a landing id.
 */
class LandingRouter {
    companion object {
        /**
         * Opens the activity or web page for the given landing id; unknown ids open the default landing.
         *
         * @param activity Parent activity
         * @param landingId The ID to which the application has to be routed
         * @param otherUserId ID of the profile to open, if any
         */
        fun navigateTo(activity: Activity, landingId: String, otherUserId: Int?, isMine: String?, searchId: String?) {
            // Matching is by exact string, so a value such as "03" or " 3" does not match "3" and
            // goes to the else branch.
            when (landingId) {
                "3" -> {
                    AppActivityUtils.openHome(activity, false)
                }
                "4" -> {
                    // openInbox takes the int before the activity, unlike the other
                    // ActivityNavigator helpers, which take the activity first. Keep this order
                    // when adding cases.
                    ActivityNavigator.openInbox(11,activity)
                }
                "5" -> {
                    ActivityNavigator.openInboxMatched(activity, 15, SectionConfig.ProfileFilter.ALL_PROFILE.value, 15, "1")
                }
                "6" -> {
                    MPWelcomeWebViewActivity.startWithFlow(activity, true, "MyJS_OCB_JSA")
                }
                "7" -> {
                    ActivityNavigator.openSearchResults(activity, 6)
                }
                "8" -> {
                    ActivityNavigator.openInbox(19,activity)
                }
                "9" -> {
                    ActivityNavigator.openSearchResults(activity, 1)
                }
                "12" -> {
                    ActivityNavigator.openInbox(22,activity)
                }
                "17" -> {
                    ActivityNavigator.openInbox(20,activity)
                }
                "21" -> {
                    ActivityNavigator.openInbox(12,activity)
                }
                "22" -> {
                    ActivityNavigator.openInbox(24,activity)
                }
                "26" -> {
                    // Chat targets (ids 26, 38 and 41) pass a tab position taken from
                    // ChatTabsAdapter.Tab rather than a literal int, so they follow that enum's
                    // order.
                    ActivityNavigator.openChat(activity, ChatTabsAdapter.Tab.INTERESTS.position)
                }
                "29" -> {
                    ActivityNavigator.openInbox(29,activity)
                }
                "30" -> {
                    JSExclusiveDetailWebActivity.start(activity)
                }
                "31" -> {
                    HangoutRulesActivity.start(activity)
                }
                "33" -> {
                    ActivityNavigator.openMyAlbum(activity)
                }
                "34" -> {
                    AbandanCartMPWebViewActivity.launch(activity)
                }
                "37" -> {
                    BellNotificationActivity.start(activity)
                }
                "38" -> {
                    ActivityNavigator.openChat(activity, ChatTabsAdapter.Tab.ACCEPTED.position)
                }
                "39", "43" -> {
                    ActivityNavigator.loadVideoProfiles(activity, "MyJS_OCB")
                }
                "40" -> {
                    // isMine is passed through unchanged and may be null.
                    PrivacySettingsActivity.startWithSubSection(activity, isMine)
                }
                "41" -> {
                    ActivityNavigator.openChat(activity,ChatTabsAdapter.Tab.CALLLOGS.position)
                }
                "42" -> {
                    // searchId may be null and is handed on as it is.
                    SearchResultActivity.start(activity, searchId)
                }
                "44" -> {
                    ActivityNavigator.openFaq(activity)
                }
                "45" -> {
                    // With no profile id, id 45 does nothing at all; unlike an unknown id, it does
                    // not fall back to home.
                    if (otherUserId != null) {
                        ActivityNavigator.openMyProfile(activity, otherUserId, isMine)
                    }
                }
                else -> {
                    AppActivityUtils.openHome(activity, false)
                }
            }
        }
    }
}
