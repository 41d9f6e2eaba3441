/*
 * Holds one process-wide PriorityExecutor, created lazily with double-checked locking, and hands
 * out schedulers built from it.
 */
package com.telmelia.android.scheduler

import io.reactivex.Scheduler as t
import com.telmelia.android.network.jsrx.scheduler.Priority

class SharedScheduler private constructor() {
    private val scheduler: PriorityExecutor = PriorityExecutor.create()

    companion object {
        private var instance: SharedScheduler? = null

        fun getInstance(): SharedScheduler? {
            if (instance == null) {
                synchronized(SharedScheduler::class.java) {
                    if (instance == null) {
                        instance = SharedScheduler()
                    }
                }
            }

            return instance
        }

        // Each call builds a new scheduler, but all of them feed the same queue and single thread
        // as those from getImmediatePriorityScheduler.
        fun getMediumPriorityScheduler(): t {
            return getInstance()!!.scheduler.createScheduler(Priority.MEDIUM)
        }

        fun getImmediatePriorityScheduler(): t {
            return getInstance()!!.scheduler.createScheduler(Priority.IMMEDIATE)
        }
    }
}
