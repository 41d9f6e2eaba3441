/*
 * Maps action codes and numeric icon ids to Android drawable and string resource ids, button
 * captions and analytics category text. Icon lookups go through getIconDrawable, and
 * getIconDrawableById parses a string id first. The label, coach subtitle and action text lookups
 * each switch on action names such as INITIATE or SHORTLIST. getEventCategory picks its text from
 * the concrete class of the calling Activity. All members are stateless functions on a singleton
 * object, and those marked @JvmStatic can be called from Java without going through INSTANCE.
 */
package com.telmelia.android.buttonaction

import android.app.Activity
import com.telmelia.android.R
import com.telmelia.android.config.SectionConfig
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.similarprofile.SimilarProfilesActivity
import com.telmelia.android.utils.Logger2

object ResourceMapping {
    /**
     * Returns a drawable resource id for a numeric icon id. Ids with no branch, such as 2 or 9,
     * fall out of the when to the final return and get the fallback value instead of throwing. Ids
     * 89 and 90 share one drawable.
     */
    @JvmStatic
    fun getIconDrawable(iconId: Int): Int {

        when (iconId) {

            1 -> return R.drawable.ic_send_eoi_24dp
            3 -> return R.drawable.ic_shortlist_no_light
            4 -> return R.drawable.ic_shortlist_yes
            5 -> return R.drawable.ic_album_female
            6 -> return R.drawable.ic_album_male
            7 -> return R.drawable.ic_call_dcv_light
            8 -> return R.drawable.ic_interest_sent_light

            12 -> return R.drawable.ic_filter_black_24dp
            13 -> return 2131231234
            14 -> return R.drawable.ic_err_14
            15 -> return R.drawable.ic_err_15
            16 -> return R.drawable.ic_err_16
            17 -> return R.drawable.ic_err_17
            18 -> return R.drawable.ic_call_24dp
            19 -> return R.drawable.ic_cross
            20 -> return R.drawable.ic_mail

            // Ids 21 to 23 return whatever int the SectionConfig.IconType entries hold, not a
            // drawable referenced directly from R.
            21 -> return SectionConfig.IconType.IC_ERROR.value
            22 -> return SectionConfig.IconType.IC_INFO.value
            23 -> return SectionConfig.IconType.IC_SUCCESS.value

            35 -> return R.drawable.ic_send_interest_disabled
            36 -> return R.drawable.ic_album_female_disabled
            37 -> return R.drawable.ic_album_male_disabled

            83 -> return R.drawable.ic_reminder_light
            84 -> return R.drawable.ic_cancel_light
            85 -> return R.drawable.ic_accept_light
            86 -> return R.drawable.ic_chat_light
            87 -> return R.drawable.ic_reminder_disabled
            88 -> return R.drawable.ic_decline_light
            89, 90 -> return R.drawable.btn_undo_ignore
            91 -> return R.drawable.ic_contact_acent
            92 -> return R.drawable.ic_chat_acent
            93 -> return R.drawable.ic_call_dcv
            94 -> return R.drawable.ic_mail_dcv
        }

        // Fallback icon for any id not listed above
        return 2131231449

    }

    /**
     * toInt throws NumberFormatException for empty or non-numeric text, and nothing here catches
     * it. A valid input such as "12" parses to 12 and gives the filter icon.
     */
    @JvmStatic
    fun getIconDrawableById(iconId: String): Int {
        return getIconDrawable(iconId.toInt())
    }

    fun getProductTypes(): Array<String> {
        return arrayOf("MEMBERSHIP", "JSEXCLUSIVE")
    }

    /**
     * Matching ignores case, so "initiate" and "INITIATE" both give "Express Interest". A null
     * action matches no branch, because the nullable equals compares null safely. Any unlisted
     * action also leaves the label null. The result is logged before it is returned.
     */
    @JvmStatic
    fun getActionLabel(action: String?): String? {

        var action_label: String? = null
        try {

            when {
                action.equals("INITIATE", true) -> action_label = "Express Interest"
                action.equals("SEND_MESSAGE", true) -> action_label = "Send"
                action.equals("ACCEPT", true) -> action_label = "Accept"
                action.equals("WRITE_MESSAGE", true) -> action_label = "Message"
                action.equals("SHORTLIST", true) -> action_label = "Shortlist"
                action.equals("ALBUM", true) -> action_label = "Album"
                action.equals("CONTACTDETAIL", true) -> action_label = "Contact"
                action.equals("CANCEL_INTEREST", true) -> action_label = "Cancel"
                action.equals("DECLINE", true) -> action_label = "Decline"
                action.equals("REMINDER", true) -> action_label = "Send Reminder"
                action.equals("CALL", true) -> action_label = "Call"
                action.equals("MAIL", true) -> action_label = "Email"
                action.equals("IGNORE", true) -> action_label = "Block"
                action.equals("UNDO_IGNORE", true) -> action_label = "Unblock"
                action.equals("CHAT", true) -> action_label = "Chat"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger2.log("ABC : ResourceMapping", "ACTION_GA : $action_label")

        return action_label
    }

    /**
     * Compares the runtime class name of the activity with each screen class name. A subclass of
     * one of these screens matches no branch and keeps the default text. Each cast runs only after
     * its name match, so it targets that exact class. A labelGA equal to "Uregistered" selects the
     * logged-out wording, and any other value counts as logged in. For example, a
     * SearchResultActivity with screenName "X" and labelGA "Member" gives "X - Logged in".
     */
    @JvmStatic
    fun getEventCategory(activity: Activity, labelGA: String): String {

        var event_category_ga = "Could not be traced"
        try {
            if (activity.javaClass.name.equals(SearchResultActivity::class.java.name, true))
            //TRACKING : Search
            {
                event_category_ga = "${(activity as SearchResultActivity).screenName} - ${if (labelGA != "Uregistered") "Logged in" else "Logged out"}"
            } else if (activity.javaClass.name.equals(InboxListingActivity::class.java.name, true))
            //TRACKING : Inbox
            {
                event_category_ga = "${(activity as InboxListingActivity).screenName} - ${if (labelGA != "Uregistered") "Logged in" else "Logged out"}"
            } else if (activity.javaClass.name.equals(ProfileDetailsActivity::class.java.name, true))
            //TRACKING : PDP
            {
                event_category_ga = (if (labelGA == "Uregistered") "Profile Description Screen-Logout" else "Profile Description Screen-Loggedin")
            } else if (activity.javaClass.name.equals(SimilarProfilesActivity::class.java.name, true))
            //TRACKING : SIMILAR_PROFILE_ACTIVITY
            {
                // This branch ignores labelGA, so logged-in and logged-out users get the same
                // category.
                event_category_ga = "EOI Confirmation Page"
            }

            Logger2.log("ABC : ResourceMapping", "LABEL_GA : $labelGA")

            Logger2.log("ABC : ResourceMapping", "EVENT_CATEGORY_GA : $event_category_ga")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return event_category_ga
    }

    /**
     * Matching is case-sensitive, unlike getActionLabel, so "initiate" returns -1. Null and
     * unknown actions also return -1, so callers must check for it before using the value as a
     * string resource id. WRITE_MESSAGE and CHAT share one subtitle.
     */
    fun getCoachSubtitle(action_type: String?): Int {
        return when (action_type) {

            "CANCEL_INTEREST" -> {
                R.string.cancel_eoi_coach_subtitle
            }
            "WRITE_MESSAGE" -> {
                R.string.chat_coach_subtitle
            }
            "CHAT" -> {
                R.string.chat_coach_subtitle
            }
            "INITIATE" -> {
                R.string.send_interest_coach_subtitle
            }
            "REMINDER" -> {
                R.string.reminder_coach_subtitle
            }
            "IGNORE" -> {
                R.string.ignore_profile_coach_subtitle
            }
            "SHORTLIST" -> {
                R.string.shortlist_profile_coach_subtitle
            }
            "CONTACTDETAIL" -> {
                R.string.contact_coach_subtitile
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Covers the same eight action names as getCoachSubtitle and returns the same -1 for null,
     * unknown or differently cased input. CHAT and WRITE_MESSAGE both resolve to R.string.chat.
     */
    fun getActionText(action_type: String?): Int {
        return when (action_type) {
            "CANCEL_INTEREST" -> {
                R.string.cancel
            }
            "INITIATE" -> {
                R.string.send_interest
            }
            "CHAT" -> {
                R.string.chat
            }
            "CONTACTDETAIL" -> {
                R.string.contact
            }
            "SHORTLIST" -> {
                R.string.shortlist_profiles
            }
            "IGNORE" -> {
                R.string.ignore_profiles
            }
            "REMINDER" -> {
                R.string.reminder
            }
            "WRITE_MESSAGE" -> {
                R.string.chat
            }
            else -> {
                -1
            }

        }
    }
}
