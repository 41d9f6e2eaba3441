/*
 * Tracks whether any activity of the app is resumed and tells registered listeners when the app
 * comes to the foreground or goes to the background. A resume counts as foreground at once, but a
 * pause only schedules a check 500 ms later, and any resume in that window cancels it. Switching
 * between two activities therefore reports nothing. A single lazily created instance is registered
 * with the Application through install or register, and exceptions from listeners are swallowed so
 * the remaining listeners still run.
 */
package com.telmelia.android.activities

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import java.util.concurrent.CopyOnWriteArrayList

class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, so the
     * delayed background check runs on that thread.
     */
    private val handler = Handler()
    private val listeners = CopyOnWriteArrayList<ForegroundListener>()
    /**
     * Starts true so that a pause-resume sequence can be told apart from a pause with no later
     * resume when the delayed check runs.
     */
    private var paused = true

    private var activityResumed = false

    val isActivityResumed: Boolean
        get() = activityResumed

    private var delayedRunnable: Runnable? = null

    interface ForegroundListener {
        fun onForeground()

        fun onBackground()
    }

    fun addListener(listener: ForegroundListener) {
        listeners.add(listener)
    }

    override fun onActivityCreated(
        activity: Activity,
        bundle: Bundle?,
    ) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        paused = false
        // Example: activity A pauses and B resumes 200 ms later. activityResumed is still true, so
        // wasBackground is false and no onForeground is sent.
        val wasBackground = !isActivityResumed
        activityResumed = true

        // Cancels a pending background check, so the preceding pause is never reported.
        delayedRunnable?.let { handler.removeCallbacks(it) }

        if (wasBackground) {
            for (listener in listeners) {
                try {
                    listener.onForeground()
                } catch (exc: Exception) {
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true

        // Only the most recent pause's check may stay pending.
        delayedRunnable?.let { handler.removeCallbacks(it) }

        // Report background only if no activity was resumed within the delay
        val delayedRunnable =
            Runnable {
                // Both conditions must still hold after the delay; a resume in between clears
                // paused and removes this runnable anyway.
                if (isActivityResumed && paused) {
                    activityResumed = false
                    for (listener in listeners) {
                        try {
                            listener.onBackground()
                        } catch (exc: Exception) {
                        }
                    }
                }
            }
        this.delayedRunnable = delayedRunnable
        // The 500 ms grace period lets another activity resume before background is reported.
        handler.postDelayed(delayedRunnable, 500)
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        bundle: Bundle,
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val TAG = ForegroundTracker::class.java.name
        /**
         * The lazy singleton means every install or register call returns and registers the same
         * object.
         */
        private val instance: ForegroundTracker by lazy { ForegroundTracker() }

        @Synchronized
        fun install(application: Application): ForegroundTracker {
            register(application)
            return instance
        }

        fun register(application: Application): ForegroundTracker {
            application.registerActivityLifecycleCallbacks(instance)
            return instance
        }
    }
}
