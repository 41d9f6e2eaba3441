/*
 * Decides, on each call to handle, whether to show a rate-us dialog over an Activity, and then
 * builds and shows it. handle first re-reads the prompt and EOI counts from UserSessionStore. It
 * then combines the inherited time and count checks from AbstractFrequencyGate with the install's
 * age to pick a path. The isCountThresholdMet getter also sets repeatPrompt, which chooses between
 * the EOI-worded first dialog and the count-worded repeat dialog and decides which analytics
 * labels are sent. Showing a dialog writes timestamps and counters back to the store; the buttons
 * either reset the counters and open the store listing, or clear the rating state.
 */
package com.telmelia.android.chain.membership

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chain.LayerHandler
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.utils.AppUtils2
import java.util.Calendar

/**
 * handle returns true whenever it reaches showRatingDialog, even when the Activity is finishing
 * and nothing appears; it returns false otherwise.
 */
class RatingPrompt(
    private val analyticsManager: EventTracker,
    private val preferenceManager: UserSessionStore,
    androidUtils: AppHelper,
    private val resourceResolver: StringResolver,
    context: Context
) : AbstractFrequencyGate(context, preferenceManager, androidUtils,
    5,
    3), LayerHandler {

    /**
     * Snapshots of the store, taken at the start of each handle call; the threshold check and the
     * message builders read these rather than the store.
     */
    private var ratingCount: Int = 0

    private var eoiCount: Int = 0

    /**
     * False on a new instance and set only by updateRepeatFlag. It selects the dialog variant,
     * what recordDialogShown writes, and the analytics labels sent by the buttons.
     */
    private var repeatPrompt: Boolean = false

    override fun handle(target: Any?, force: Boolean): Boolean {
        // The counts are refreshed before any branch, so the forced path also formats its message
        // with current numbers.
        ratingCount = preferenceManager.getPromptCount()
        eoiCount = preferenceManager.getEoiCount()
        if (target != null && target is Activity) {
            val activity = target
            // force skips every gate, and repeatPrompt is not recomputed here. The variant shown
            // is whatever an earlier call left, which is false on a fresh instance.
            if (force) {
                showRatingDialog(activity)
                return true
            }
            // && short-circuits: when the inherited time check fails, isCountThresholdMet is never
            // evaluated and repeatPrompt keeps its old value.
            if (!isWithinTimeLimit(lastShownTime) && isCountThresholdMet) {

                // With rating on, the dialog appears only once the install is at least 30 days
                // old, and the cycle is reset in the store first.
                if (isRatingEnabled) {
                    if (handleFirstAttempt()) {
                        showRatingDialog(activity)
                        return true
                    }
                } else {
                    // With rating off, the dialog shows while the base gate reports the dismiss
                    // count below its minimum. Past that, it shows again only for an install at
                    // least 30 days old, after clearing the dismiss count.
                    if (!reachedMinCount(dismissCount)) {
                        showRatingDialog(activity)
                        return true
                    }
                    if (handleSecondAttempt()) {
                        showRatingDialog(activity)
                        return true
                    }
                }
            }
        }
        // A null or non-Activity target, and every failed gate, ends here.
        return false
    }

    private fun handleSecondAttempt(): Boolean {
        if (isOldEnough) {
            postponeRatingOnce()
            return true
        }
        return false
    }

    /**
     * Reset happens before the dialog is built, so recordDialogShown then writes fresh values over
     * the cleared ones.
     */
    private fun handleFirstAttempt(): Boolean {
        if (isOldEnough) {
            resetRatingCycle()
            return true
        }
        return false
    }

    private val isOldEnough: Boolean
        get() {
            // Example: a first launch 31 days ago gives 31 >= 30, which is true; 29 days gives
            // false.
            val days = AppUtils2.daysSince(firstLaunchTime)
            return days >= 30
        }

    private fun postponeRatingOnce() {
        preferenceManager.clearDismissCount()
    }

    private fun showFirstRatingDialog(activity: Activity) {
        if (isActivityAlive(activity)) {
            // Read from the store before recordDialogShown writes to it, and held by both button
            // listeners.
            val oldEoiCount = storedEoiCount()
            recordDialogShown()
            val builder = ListDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.rate_us))
            builder.setContent(buildEoiMessage(), true)
            builder.setPositiveText(resourceResolver.getString(R.string.ok))
            builder.setCancelOnTouchOutside(false)
            builder.setPositiveColorRes(ContextCompat.getColor(activity, R.color.colorAccent))
            // Positive button: logs, resets the counters, opens the store listing, then dismisses.
            builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    logRatingAccepted(activity, oldEoiCount)
                    dialog.dismiss()
                }
            })
            builder.setNeutralTextValue(resourceResolver.getString(R.string.later))
            builder.setNeutralColor(ContextCompat.getColor(activity, R.color.greyA))
            // Registered as the cancel callback and paired with the neutral "later" label; it logs
            // and clears the rating state.
            builder.setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    logRatingDismissed(oldEoiCount)
                    dialog.dismiss()
                }
            })
            builder.show()
        }
    }

    private fun showRatingDialog(activity: Activity) {
        // Repeat wording is used when the snapshot had a prompt count of at least 1; otherwise the
        // EOI wording is used.
        if (repeatPrompt) {
            showRepeatRatingDialog(activity)
        } else {
            showFirstRatingDialog(activity)
        }
    }

    private fun showRepeatRatingDialog(activity: Activity) {
        if (isActivityAlive(activity)) {
            // Read fresh from the store rather than from the ratingCount snapshot; it becomes the
            // analytics label value.
            val oldCount = getRatingCount()
            recordDialogShown()
            val builder = ListDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.rate_us))
            builder.setContent(buildRatingMessage(), true)
            builder.setPositiveText(resourceResolver.getString(R.string.ok))
            builder.setCancelOnTouchOutside(false)
            builder.setPositiveColorRes(ContextCompat.getColor(activity, R.color.colorAccent))
            builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    logRatingAccepted(activity, oldCount)
                    dialog.dismiss()
                }
            })
            builder.setNeutralTextValue(resourceResolver.getString(R.string.later))
            builder.setNeutralColor(ContextCompat.getColor(activity, R.color.greyA))
            builder.setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    logRatingDismissed(oldCount)
                    dialog.dismiss()
                }
            })
            builder.show()
        }
    }

    /**
     * Runs before the dialog is built, so a showing counts even if the user never answers. The
     * repeat variant increments the dismiss count, while the first variant calls postponeRating.
     */
    private fun recordDialogShown() {
        if (repeatPrompt) {
            recordDismissal()
        } else {
            postponeRating()
        }
        // The two stamps come from separate clock reads, so they can differ by a few milliseconds.
        setRatingShownTime(Calendar.getInstance().timeInMillis)
        setLastDismissTime(Calendar.getInstance().timeInMillis)
    }

    private fun getRatingCount(): Int {
        return preferenceManager.getPromptCount()
    }

    private fun storedEoiCount(): Int {
        return preferenceManager.getEoiCount()
    }

    private fun buildRatingMessage(): String {
        // Counts above 1 use the plural string, and 0 or 1 use the singular. Example: ratingCount
        // 2 picks the plural string, formatted with 2.
        return if (ratingCount > 1) {
            java.lang.String.format(
                resourceResolver.getString(R.string.behavior_rate_us_dialog_content_plural),
                ratingCount
            )
        } else {
            java.lang.String.format(
                resourceResolver.getString(R.string.behavior_rate_us_dialog_content_singular),
                ratingCount
            )
        }
    }

    private fun buildEoiMessage(): String {
        // On the gated path the first dialog needs ratingCount below 1 and therefore eoiCount >=
        // 3, so the singular string is reached only through force.
        return if (eoiCount > 1) {
            java.lang.String.format(
                resourceResolver.getString(R.string.behavior_eoi_mssg_plu),
                eoiCount
            )
        } else {
            java.lang.String.format(
                resourceResolver.getString(R.string.behavior_eoi_mssg_sing),
                eoiCount
            )
        }
    }

    private val firstLaunchTime: Long
        get() {
            return preferenceManager.getFirstLaunchTime()
        }

    private val isCountThresholdMet: Boolean
        get() {
            var met = false
            // Example: ratingCount 0 and eoiCount 3 is met with repeatPrompt false, giving the EOI
            // dialog. ratingCount 1 is met with repeatPrompt true. ratingCount 0 and eoiCount 2 is
            // not met, and repeatPrompt is left unchanged.
            if (ratingCount >= 1
                || eoiCount >= 3
            ) {
                met = true
            }
            // Reading this property is a side effect, because it can change repeatPrompt.
            if (met) {
                updateRepeatFlag()
            }
            return met
        }

    private fun updateRepeatFlag() {
        repeatPrompt = ratingCount >= 1
    }

    private val lastShownTime: Long
        get() {
            return preferenceManager.getLastShownTime()
        }

    private val dismissCount: Int
        get() {
            return preferenceManager.getDismissCount()
        }

    private fun isActivityAlive(activity: Activity?): Boolean {
        // When this is false, both dialog methods do nothing and record nothing.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    private val isRatingEnabled: Boolean
        get() {
            return preferenceManager.isRatingOn()
        }

    private fun setLastDismissTime(time: Long) {
        preferenceManager.setLastDismissTime(time)
    }

    private fun resetRatingState() {
        preferenceManager.clearRatingState()
    }

    private fun setRatingShownTime(time: Long) {
        preferenceManager.setRatingShownTime(time)
    }

    /**
     * Applied after acceptance: the rating count is cleared, the repeat flag is stored as true,
     * and the reset time is stamped with now.
     */
    private fun resetRatingCounters() {
        preferenceManager.clearRatingCount()
        preferenceManager.setRepeatPrompt(true)
        preferenceManager.setRatingResetTime(Calendar.getInstance().timeInMillis)
    }

    private fun postponeRating() {
        preferenceManager.postponeRating()
    }

    /**
     * Clears the dismiss count and the stored repeat flag, and zeroes the rating shown time.
     */
    private fun resetRatingCycle() {
        preferenceManager.clearDismissCount()
        preferenceManager.clearRepeatPrompt()
        preferenceManager.setRatingShownTime(0)
    }

    private fun recordDismissal() {
        preferenceManager.incrementDismissCount()
    }

    private fun logRatingDismissed(oldCount: Int) {
        // The repeat branch logs the count captured at show time; the first branch logs the
        // eoiCount snapshot instead of its argument.
        if (repeatPrompt) {
            analyticsManager.trackEvent(
                "Rating Dialog",
                "No_Rating Dialog",
                oldCount.toString(),
                null
            )
        } else {
            analyticsManager.trackEvent(
                "Rating Dialog",
                "BehaviorEOIlayer_N",
                eoiCount.toString(),
                null
            )
        }
        // Runs for both variants, after the event is tracked.
        resetRatingState()
    }

    private fun logRatingAccepted(activity: Activity, oldCount: Int) {
        if (repeatPrompt) {
            analyticsManager.trackEvent(
                "Rating Dialog",
                "Yes_Rating Dialog",
                oldCount.toString(),
                null
            )
        } else {
            analyticsManager.trackEvent(
                "Rating Dialog",
                "BehaviorEOIlayer_Y",
                eoiCount.toString(),
                null
            )
        }
        // Counters are reset before leaving for the store, so the reset stands even if no store
        // page opens.
        resetRatingCounters()
        openStoreListing(activity)
    }

    private fun openStoreListing(activity: Activity) {
        val packageName = activity.packageName
        // Tries the Play Store app URI first, and on ActivityNotFoundException switches to the web
        // URL. A failure of the second startActivity is not caught here.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }


}
