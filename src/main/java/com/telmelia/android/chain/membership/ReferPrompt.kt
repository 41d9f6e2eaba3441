/*
 * Decides, on each handle call, whether to show a refer-a-friend dialog over an Activity. Its
 * gating is shaped like the rating layer's, but it waits 20 days measured from the stored last
 * referral time. handle re-reads the prompt count into referCount, requires it to be at least 1
 * and the inherited time check to pass, then branches on the stored refer-enabled flag. Showing
 * writes counters and timestamps to UserSessionStore before the dialog appears. Accepting records
 * the acceptance and starts RefferalWebActivity, while the later button logs and postpones.
 */
package com.telmelia.android.chain.membership

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.activities.base.RefferalWebActivity
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chain.LayerHandler
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.utils.AppUtils2
import java.util.Calendar

class ReferPrompt(
    private val analyticsManager: EventTracker,
    private val preferenceManager: UserSessionStore,
    androidUtils: AppHelper,
    private val resourceResolver: StringResolver,
    context: Context
) : AbstractFrequencyGate(context, preferenceManager, androidUtils,
    1,
    3), LayerHandler {

    /**
     * Snapshot of the store's prompt count, taken on each handle call; it drives the gate, the
     * message and both analytics labels.
     */
    private var referCount: Int = 0

    override fun handle(target: Any?, force: Boolean): Boolean {
        referCount = preferenceManager.getPromptCount()
        if (target != null && target is Activity) {
            val activity = target
            // force bypasses the count, time and age checks.
            if (force) {
                showReferDialog(activity)
                return true
            }
            // Example: a prompt count of 0 never shows the dialog unless forced, whatever the
            // time.
            if (!isWithinTimeLimit(lastShownTime) && referCount >= 1) {

                // With refer enabled, the dialog shows only once 20 days have passed since the
                // last referral time. The refer count, referred flag and shown time are cleared
                // first.
                if (isReferEnabled) {
                    if (handleFirstRefer()) {
                        showReferDialog(activity)
                        return true
                    }
                } else {
                    // With refer disabled, the dialog shows while the base gate reports the refer
                    // dismiss count below its minimum. Past that, it shows only when 20 days have
                    // passed, after clearing the refer count.
                    if (!reachedMinCount(dismissCount)) {
                        showReferDialog(activity)
                        return true
                    }
                    if (handleRepeatRefer()) {
                        showReferDialog(activity)
                        return true
                    }
                }
            }
        }
        return false
    }

    private val lastReferTime: Long
        get() = preferenceManager.getLastReferTime()

    private val lastShownTime: Long
        get() {
            return preferenceManager.getLastShownTime()
        }

    private val dismissCount: Int
        get() {
            return preferenceManager.getReferDismissCount()
        }

    private val isReferEnabled: Boolean
        get() {
            return preferenceManager.isReferEnabled()
        }

    private fun handleRepeatRefer(): Boolean {
        if (isReferDue) {
            markReferOnce()
            return true
        }
        return false
    }

    private fun handleFirstRefer(): Boolean {
        if (isReferDue) {
            resetReferCycle()
            return true
        }
        return false
    }

    private val isReferDue: Boolean
        get() {
            // Example: a last referral 21 days ago gives true; 19 days gives false.
            val days = AppUtils2.daysSince(lastReferTime)
            return days >= 20
        }

    private fun postponeRefer() {
        preferenceManager.postponeReferral()
    }

    private fun showReferDialog(activity: Activity) {
        // Bookkeeping happens before the dialog is built, so a showing is recorded whether or not
        // the user answers.
        recordReferShown()
        val builder = ListDialog.Builder(activity)
        builder.setTitle(resourceResolver.getString(R.string.refer_a_friend))
        builder.setContent(buildReferMessage(), true)
        builder.setPositiveText(resourceResolver.getString(R.string.ok))
        builder.setCancelOnTouchOutside(false)
        builder.setPositiveColorRes(ContextCompat.getColor(activity, R.color.colorAccent))
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                acceptRefer(activity)
                dialog.dismiss()
            }
        })
        builder.setNeutralTextValue(resourceResolver.getString(R.string.later))
        builder.setNeutralColor(ContextCompat.getColor(activity, R.color.greyA))
        // Registered as the cancel callback and paired with the neutral "later" label; it logs and
        // postpones.
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dismissRefer()
                dialog.dismiss()
            }
        })
        builder.show()
    }


    private fun buildReferMessage(): String {
        // On the gated path referCount is at least 1, so exactly 1 gives the singular string and 2
        // or more the plural.
        return if (referCount > 1) {
            java.lang.String.format(
                resourceResolver.getString(R.string.behavior_refer_dialog_content_plural),
                referCount
            )
        } else {
            java.lang.String.format(
                resourceResolver.getString(R.string.behavior_refer_dialog_content_singular),
                referCount
            )
        }
    }

    /**
     * The logged value is referCount at click time, normally the value read by the handle call
     * that showed the dialog.
     */
    private fun acceptRefer(activity: Activity) {
        analyticsManager.trackEvent(
            "Refer layer",
            "Yes_Refer layer",
            referCount.toString(),
            null
        )
        recordAcceptance()
        RefferalWebActivity.start(activity)
    }

    private fun dismissRefer() {
        analyticsManager.trackEvent(
            "Refer layer",
            "No_Refer layer",
            referCount.toString(),
            null
        )
        postponeRefer()
    }

    private fun recordReferShown() {
        markReferShown()
        // The two stamps come from separate clock reads and may differ by a few milliseconds.
        setReferShownTime(Calendar.getInstance().timeInMillis)
        setLastDismissTime(Calendar.getInstance().timeInMillis)
    }

    private fun setLastDismissTime(time: Long) {
        preferenceManager.setLastDismissTime(time)
    }

    private fun recordAcceptance() {
        preferenceManager.recordReferAccepted()
    }

    private fun markReferOnce() {
        preferenceManager.clearReferCount()
    }

    private fun setReferShownTime(time: Long) {
        preferenceManager.setReferShownTime(time)
    }

    /**
     * Runs before an enabled-path showing, so recordReferShown then writes a fresh shown time over
     * the zero.
     */
    private fun resetReferCycle() {
        preferenceManager.clearReferCount()
        preferenceManager.clearReferredFlag()
        preferenceManager.setReferShownTime(0)
    }

    /**
     * Uses incrementDismissCount, the same store call RatingPrompt makes for its repeat showings.
     */
    private fun markReferShown() {
        preferenceManager.incrementDismissCount()
    }
}
