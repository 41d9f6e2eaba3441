/*
 * Decides, as one link in the handler chain, whether to show the membership dialog over an
 * activity, and shows it. All state lives in the UserSessionStore: handle reads the membership
 * count, paid flag, first-time flag, dialog count and timestamps, and the dialog paths write them
 * back. Each showing stamps the last-shown and start times with the current time, so the next
 * decision measures from that moment. The buttons then log an analytics event and either open the
 * welcome web flow or clear the membership flag.
 */
package com.telmelia.android.chain.membership

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.chain.LayerHandler
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.utils.AppUtils2
import java.util.Calendar

/**
 * Passes minCount 3 and maxDays 3 to the gate, so the dialog-count threshold and the day window
 * are both 3.
 */
class MembershipDialogHandler(
    private val analyticsManager: EventTracker,
    private val preferenceManager: UserSessionStore,
    androidUtils: AppHelper,
    private val resourceResolver: StringResolver,
    context: Context?
) : AbstractFrequencyGate(context, preferenceManager, androidUtils, 3, 3), LayerHandler {

    /**
     * Refreshed at the start of every handle call; the dialog text and both analytics events read
     * it afterwards.
     */
    private var membershipCount: Int = 0

    /**
     * True once 20 or more days have passed since the stored start time, which every showing
     * resets to the current time.
     */
    private fun isDaysThresholdReached(): Boolean {
        val timeSinceStart = AppUtils2.daysSince(startTime)
        return timeSinceStart >= 20
    }

    /**
     * Counts above 1 use the plural string and anything else, including 0 and 1, the singular; for
     * example 4 formats the plural text with 4.
     */
    private fun buildDialogContent(): String {
        return if (membershipCount > 1) {
            String.format(
                resourceResolver.getString(R.string.behavior_membership_dialog_content_plural),
                membershipCount
            )
        } else {
            String.format(
                resourceResolver.getString(R.string.behavior_membership_dialog_content_singular),
                membershipCount
            )
        }
    }

    private val startTime: Long get() = preferenceManager.getStartTime()
    private val lastShownTime: Long get() = preferenceManager.getLastShownTime()
    private val dialogCount: Int get() = preferenceManager.getDialogCount()
    private val isFirstTimeUser: Boolean get() = preferenceManager.isFirstTimeUser()
    private val isPaidMember: Boolean get() = preferenceManager.isPaidMember()

    /**
     * Used for first-time users: reaching the 20-day threshold clears the pending flag, the dialog
     * count and the last-shown time before the dialog appears.
     */
    private fun resetIfEligible(): Boolean {
        return if (isDaysThresholdReached()) {
            resetMembershipState()
            true
        } else false
    }

    /**
     * Used for returning users: reaching the threshold clears only the pending flag, leaving the
     * dialog count and last-shown time as stored.
     */
    private fun resetIfPending(): Boolean {
        return if (isDaysThresholdReached()) {
            preferenceManager.clearPendingFlag()
            true
        } else false
    }

    private fun handleNoClick() {
        analyticsManager.trackEvent(
            "Membership Dialog",
            "No_Membership Dialog",
            membershipCount.toString(),
            null
        )
        preferenceManager.clearMembershipFlag()
    }

    private fun handleYesClick(activity: Activity) {
        analyticsManager.trackEvent(
            "Membership Dialog",
            "Yes_Membership Dialog",
            membershipCount.toString(),
            null
        )
        preferenceManager.markMembershipShown()
        MPWelcomeWebViewActivity.startWithFlow(activity, false, null)
    }

    private fun resetMembershipState() {
        preferenceManager.clearPendingFlag()
        preferenceManager.resetDialogCount()
        preferenceManager.setLastShownTime(0L)
    }

    private fun showMembershipDialog(activity: Activity) {
        recordCurrentTimes()

        val builder = ListDialog.Builder(activity)
        builder.setTitle(resourceResolver.getString(R.string.membership_title))
        builder.setContent(buildDialogContent(), true)
        builder.setPositiveText(resourceResolver.getString(R.string.ok))
        builder.setCancelOnTouchOutside(false)
        builder.setPositiveColorRes(ContextCompat.getColor(activity, R.color.colorAccent))
        // Confirm path: log the acceptance, mark the dialog as shown, open the welcome flow, then
        // dismiss.
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                handleYesClick(activity)
                dialog.dismiss()
            }
        })
        builder.setNeutralTextValue(resourceResolver.getString(R.string.later))
        builder.setNeutralColor(ContextCompat.getColor(activity, R.color.greyA))
        // The cancel callback, not a neutral-button handler, carries the decline path that clears
        // the membership flag.
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                handleNoClick()
                dialog.dismiss()
            }
        })
        builder.show()
    }

    /**
     * The start time is cleared before the new value is written; the two Calendar reads can differ
     * by a few milliseconds.
     */
    private fun recordCurrentTimes() {
        preferenceManager.clearStartTime()
        preferenceManager.setLastShownTime(Calendar.getInstance().timeInMillis)
        preferenceManager.setStartTime(Calendar.getInstance().timeInMillis)
    }

    override fun handle(
        activity: Any?,
        isFirstEntry: Boolean
    ): Boolean {
        membershipCount = preferenceManager.getMembershipCount()
        if (activity is Activity) {
            // First entry skips every gate below and shows the dialog for any membership count,
            // including 0.
            if (isFirstEntry) {
                showMembershipDialog(activity)
                return true
            }
            // Skips when the user is paid, when isWithinTimeLimit still holds (for example 2 days
            // since last shown with maxDays 3), or when there is no membership to report.
            if (isPaidMember || isWithinTimeLimit(lastShownTime) || membershipCount < 1) {
                return false
            }
            if (isFirstTimeUser) {
                if (resetIfEligible()) {
                    showMembershipDialog(activity)
                    return true
                }
            } else {
                // Returning users see the dialog while the stored dialog count is below 3; at 3 or
                // more they wait for the 20-day threshold.
                if (!reachedMinCount(dialogCount)) {
                    showMembershipDialog(activity)
                    return true
                }
                if (resetIfPending()) {
                    showMembershipDialog(activity)
                    return true
                }
            }
        }
        return false
    }
}
