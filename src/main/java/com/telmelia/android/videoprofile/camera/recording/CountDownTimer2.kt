package com.telmelia.android.videoprofile.camera.recording

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

/**
 * Schedule a countdown until a time in the future, with regular notifications on intervals along the way.
 *
 *
 * Example of showing a 30 second countdown in a text field:
 *
 * <pre class="prettyprint">
 * new CountDownTimer(30000, 1000) {
 *
 * public void onTick(long millisUntilFinished) {
 * mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 * }
 *
 * public void onFinish() {
 * mTextField.setText("done!");
 * }
 * }.start();
</pre> *
 *
 *
 * The calls to [.onTick] are synchronized to this object so that
 * one call to [.onTick] won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * [.onTick] takes an amount of time to execute that is significant compared to
 * the countdown interval.
 */
abstract class CountDownTimer2
/**
 * @param millisInFuture The number of millis in the future from the call
 * to [.start] until the countdown is done and [.onFinish]
 * is called.
 * @param countDownInterval The interval along the way to receive
 * [.onTick] callbacks.
 */
    (
    private var millisInFuture: Long,

    /**
     * The interval in millis that the user receives callbacks
     */
    private var countDownInterval: Long
) {
    // Both times are on the elapsedRealtime clock, so wall-clock changes do not shift the end.
    private var stopTimeMillis: Long = 0
    private var remainingMillis: Long = 0
    private var cancelled = false
    private var paused: Boolean = false
    private val messageWhat = 1

    // handles counting down
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {

            // Locks the timer, the same lock start() holds, so a tick cannot run while start is
            // still resetting its flags.
            synchronized<Unit>(this@CountDownTimer2) {
                // A paused timer drops the message without rescheduling it; resume posts a new
                // one.
                if (paused) {
                    return
                }
                val millisLeft = stopTimeMillis - SystemClock.elapsedRealtime()
                if (millisLeft <= 0) {
                    onFinish()
                } else if (millisLeft < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(messageWhat), millisLeft)
                } else {
                    // Example: with an interval of 1000 and an onTick taking 2300 ms, delay starts
                    // at -1300 and the loop below raises it to 700.
                    val lastTickStart = SystemClock.elapsedRealtime()
                    onTick(millisLeft)

                    // take into account user's onTick taking time to execute
                    var delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime()

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += countDownInterval
                    // A cancel made during onTick stops the next tick from being scheduled.
                    if (!cancelled) sendMessageDelayed(obtainMessage(messageWhat), delay)
                }
            }
        }
    }

    /**
     * Cancel the countdown.
     */
    fun cancel() {
        handler.removeMessages(messageWhat)
        cancelled = true
    }

    /**
     * Pause the countdown. Countdown can be resumed with the [.resume]
     * method.
     *
     * @return Time in milliseconds remaining in countdown
     */
    fun pause(): Long {
        // Example: 10000 ms left at pause means resume sets the end to 10000 ms after the moment
        // it is called.
        remainingMillis = stopTimeMillis - SystemClock.elapsedRealtime()
        paused = true
        handler.removeMessages(messageWhat)
        return remainingMillis
    }

    /**
     * Resume the countdown.  The [.onTick] callback will start being
     * called again.
     *
     * @return Time in milliseconds remaining in countdown
     */
    fun resume(): Long {
        stopTimeMillis = remainingMillis + SystemClock.elapsedRealtime()
        paused = false
        handler.sendMessage(handler.obtainMessage(messageWhat))
        return remainingMillis
    }

    /**
     * Start the countdown.
     */
    @Synchronized
    fun start(): CountDownTimer2 {
        // A zero or negative duration calls onFinish right away, with no ticks.
        if (millisInFuture <= 0) {
            onFinish()
            return this
        }
        stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture
        // The message is handled on the main looper only after this synchronized method releases
        // the lock, so the flags below are set before it runs.
        handler.sendMessage(handler.obtainMessage(messageWhat))
        cancelled = false
        paused = false
        return this
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    abstract fun onTick(millisUntilFinished: Long)

    /**
     * Callback fired when the time is up.
     */
    abstract fun onFinish()
}
