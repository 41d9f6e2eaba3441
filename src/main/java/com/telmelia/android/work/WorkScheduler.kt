/*
 * Wraps WorkManager for one context so that work can be enqueued with a tag and a delay, checked
 * by tag, kept unique by name, or all cancelled. Each call fetches the WorkManager instance again,
 * so the class keeps no state besides the context.
 */
package com.telmelia.android.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.Worker
import com.telmelia.android.utils.Logger2
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

// Schedules and cancels work requests through WorkManager
class WorkScheduler(private val appContext: Context) {

    private fun enqueue(workRequest: WorkRequest) {
        WorkManager.getInstance(appContext).enqueue(workRequest)
    }

    fun cancelAllWork() {
        Logger2.log("Android_11: ", "cancelAllWork")
        WorkManager.getInstance(appContext).cancelAllWork()
    }

    fun hasWorkByTag(specialTag: String): Boolean {
        val workInfos = WorkManager.getInstance(appContext).getWorkInfosByTag(specialTag)
        // get() blocks until WorkManager answers, and any work with the tag counts whatever its
        // state. A failure or an interrupt yields false.
        try {
            val workInfoList = workInfos.get()
            return workInfoList != null && workInfoList.size > 0
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return false
    }

    fun scheduleDelayedWork(
        delay: Long,
        timeUnit: TimeUnit,
        specialTag: String,
        workerClass: Class<out Worker>
    ): WorkRequest {
        val workRequest = OneTimeWorkRequest.Builder(workerClass)
            .addTag(specialTag)
            .setInitialDelay(delay, timeUnit)
            .build()
        enqueue(workRequest)
        return workRequest
    }

    fun enqueueUnique(name: String?, request: OneTimeWorkRequest?) {
        // With KEEP, any pending or running work of the same name stays and this request is
        // dropped. Null arguments throw.
        WorkManager.getInstance(appContext).enqueueUniqueWork(name!!, ExistingWorkPolicy.KEEP, request!!)
    }
}
