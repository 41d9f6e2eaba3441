/*
 * Background worker that posts a hangout-started action to the model store once its delay expires.
 * The companion schedules it under a tag, skipping scheduling when work with that tag already
 * exists.
 */
package com.telmelia.android.workermanager.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telmelia.android.activities.JS
import com.telmelia.android.myjs.actions.HangoutStartedAction
import java.util.concurrent.TimeUnit

class HangoutStartedNotifier(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        JS.instance.factory.modelStore.postEvent(HangoutStartedAction())
        // Always reports success, so the work manager never retries it.
        return Result.success()
    }

    companion object {

        fun schedule(delay: Long, eventName: String) {
            val workScheduler = JS.instance.factory.workScheduler
            // A second call with the same event name is dropped, even with a different delay.
            if (!workScheduler.hasWorkByTag(eventName)) {
                // The delay is read as milliseconds.
                workScheduler.scheduleDelayedWork(
                        delay,
                        TimeUnit.MILLISECONDS,
                        eventName, HangoutStartedNotifier::class.java
                )
            }
        }
    }
}
