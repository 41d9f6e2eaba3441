/*
 * Shows a running countdown in a TextView and reports when it ends. Each tick formats the
 * remaining time as hours, minutes and seconds, with an optional prefix in front. At the end the
 * view is hidden and an optional callback is notified. The display mode picks the layout: 0 gives
 * a colon-spaced layout, and any other value gives one with unit suffixes. The mode also decides
 * whether the view is hidden at the end. The caller starts the timer with CountDownTimer's
 * start(), and the framework then drives onTick and onFinish.
 */
package com.telmelia.android.utils

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import java.util.Locale
import java.util.concurrent.TimeUnit

class CountdownTextTimer : CountDownTimer {
    private var listener: TimerCallback? = null
    /**
     * Stays -1 unless the second constructor sets it. Only 0 is treated specially, so the first
     * constructor gives the unit-suffixed format and hides the view on finish.
     */
    private var displayMode = -1
    private val mTextViewCountDown: TextView?
    private val mPrefix: String?

    constructor(millisInFuture: Long, countDownInterval: Long, textView: TextView?, prefix: String?) : super(millisInFuture, countDownInterval) {
        mTextViewCountDown = textView
        mPrefix = prefix
    }

    constructor(millisInFuture: Long, countDownInterval: Long, textView: TextView?, prefix: String?, displayMode: Int, listener: TimerCallback?) : super(millisInFuture, countDownInterval) {
        mTextViewCountDown = textView
        mPrefix = prefix
        this.displayMode = displayMode
        this.listener = listener
    }

    interface TimerCallback {
        fun onTimerFinished()
    }

    override fun onFinish() {
        // In mode 0 the view stays visible and keeps its last text. Any other mode removes it from
        // the layout.
        if(displayMode != 0 && null!=mTextViewCountDown)
            mTextViewCountDown.visibility = View.GONE
        if (null != listener) {
            listener!!.onTimerFinished()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        var countdownString: String? = null
        // Below one hour the hours field is dropped, and mode 0 writes a literal 00 in its place.
        // Exactly one hour goes to the hours branch.
        if (millisUntilFinished < ONE_HOUR_MILLIS) {
            if (displayMode == 0) {
                // Seconds are the total seconds minus whole minutes. For 125000 ms that is 2
                // minutes and 125 - 120 = 5 seconds, giving "00 : 02 : 05", or "02m:05s" in the
                // other mode.
                countdownString = String.format(Locale.getDefault(), "00 : %02d : %02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            } else {
                countdownString = String.format(Locale.getDefault(), "%02dm:%02ds", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            }
        } else {
            if (displayMode == 0) {
                // For 3725000 ms: 1 hour, 62 - 60 = 2 minutes, and 3725 - 3720 = 5 seconds, giving
                // "01 : 02 : 05" or "01h:02m:05s". Hours are not capped, so 25 hours shows as 25.
                countdownString = String.format(Locale.getDefault(), "%02d : %02d : %02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            } else {
                countdownString = String.format(Locale.getDefault(), "%02dh:%02dm:%02ds", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            }
        }
        // A space follows the prefix only when it is non-empty, so a null or empty prefix leaves
        // just the time. A null view skips the update.
        mTextViewCountDown?.text = TextUtils.concat(if (TextUtils.isEmpty(mPrefix)) "" else "$mPrefix ", countdownString)
    }

    companion object {
        private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
    }
}
