/*
 * Background worker that posts a lightning-deal-end action to the model store after a delay.
 * Scheduling is keyed by tag so that at most one pending request exists per event name.
 */
package com.telmelia.android.workermanager.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.telmelia.android.activities.JS
import com.telmelia.android.myjs.actions.LightingDealEndAction
import java.util.concurrent.TimeUnit

class LightingDealEndNotifier(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        JS.instance.factory.modelStore.postEvent(LightingDealEndAction())
        // Success is returned unconditionally, so no retry ever happens.
        return Result.success()
    }

    companion object {

        fun schedule(delay: Long, eventName: String) {
            val workScheduler = JS.instance.factory.workScheduler
            // If work with this tag already exists, the new delay is ignored and the earlier
            // request stands.
            if (!workScheduler.hasWorkByTag(eventName)) {
                // The delay is interpreted in milliseconds.
                workScheduler.scheduleDelayedWork(
                        delay,
                        TimeUnit.MILLISECONDS,
                        eventName, LightingDealEndNotifier::class.java
                )
            }
        }
    }
}
