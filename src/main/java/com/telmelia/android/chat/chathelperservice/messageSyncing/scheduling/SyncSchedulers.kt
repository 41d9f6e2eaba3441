/*
 * Lazily created singleton owning one CustomPriorityScheduler. Its companion functions choose a
 * priority for a sync record and return a Scheduler for it. Each one first removes an already
 * queued task for an equal record. prioritize returns IMMEDIATE when such a duplicate was removed
 * and MEDIUM otherwise, prioritizeImmediate always returns IMMEDIATE, and getDelayedScheduler
 * always returns LOW. Sequence numbers keep rising across calls, so records of equal priority run
 * in call order.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling

import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import io.reactivex.Scheduler

class SyncSchedulers private constructor() {
    private val scheduler: CustomPriorityScheduler = CustomPriorityScheduler.create()

    companion object {
        private val TAG = SyncSchedulers::class.java.simpleName
        private var instance: SyncSchedulers? = null

        fun getInstance(): SyncSchedulers? {
            if (instance == null) {
                synchronized(SyncSchedulers::class.java) {
                    // The second null check keeps two threads that both saw null outside the lock
                    // from building two instances.
                    if (instance == null) {
                        instance = SyncSchedulers()
                    }
                }
            }
            return instance
        }

        fun tag(): String = TAG

        fun prioritize(syncRecord: VCardSyncRequest): Scheduler {
            // Example: a record still waiting in the queue is removed, so duplicate is true and
            // the re-request is promoted to IMMEDIATE. A new record gets MEDIUM.
            val duplicate = getInstance()!!.scheduler.removeDuplicate(syncRecord)
            tag().log { "prioritizeSchedulerImmediate: ${if (duplicate) "Duplicate item removed" else " Added as new item"}" }
            return getInstance()!!.scheduler.createScheduler(if (duplicate) Priority.IMMEDIATE else Priority.MEDIUM, syncRecord)
        }

        // Background syncs that can wait (VCardRepository's): LOW, behind every other queued record. One queued
        // copy of the same record is removed first.
        fun getDelayedScheduler(syncRecord: VCardSyncRequest): Scheduler {
            getInstance()!!.scheduler.removeDuplicate(syncRecord)
            return getInstance()!!.scheduler.createScheduler(Priority.LOW, syncRecord)
        }

        fun prioritizeImmediate(syncRecord: VCardSyncRequest): Scheduler {
            // The removal result only affects the log, because the priority is IMMEDIATE either
            // way.
            val duplicate = getInstance()!!.scheduler.removeDuplicate(syncRecord)
            tag().log { "prioritizeSchedulerImmediate: ${if (duplicate) "Duplicate item removed" else " Added as new item"}" }
            return getInstance()!!.scheduler.createScheduler(Priority.IMMEDIATE, syncRecord)
        }
    }
}
