/*
 * Runs sync work on a fixed pool sized to the processor count, and every thread drains one shared
 * PriorityBlockingQueue of PriorityTask. Each createScheduler call returns a Scheduler bound to a
 * priority, the next sequence number and a sync record. Its PriorityWorkers only put tasks on the
 * queue, while createWorker starts draining threads until the cap is reached. Queue order comes
 * from PriorityTask.compareTo, so the shared sequence counter breaks ties between equal
 * priorities. removeDuplicate lets callers take an already queued task for the same record out
 * before it is scheduled again.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling

import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import io.reactivex.Scheduler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

internal class CustomPriorityScheduler private constructor() {
    companion object {
        /**
         * The same value sizes the pool and caps the number of draining threads.
         */
        private val DEFAULT_MAX_NUM_THREADS = Runtime.getRuntime().availableProcessors()

        fun create(): CustomPriorityScheduler {
            return CustomPriorityScheduler()
        }
    }

    /**
     * Shared by every PrioritizedScheduler and PriorityWorker made by this instance.
     */
    private val queue: PriorityBlockingQueue<PriorityTask> = PriorityBlockingQueue()
    /**
     * Counts draining threads started so far. It is read and raised only while locked on itself.
     */
    private val workerCount = AtomicInteger()
    /**
     * Advanced once per createScheduler call, not per task, so all tasks scheduled through one
     * Scheduler share one sequence.
     */
    private val sequenceNumber = AtomicInteger()
    private val executor: ExecutorService =
        Executors.newFixedThreadPool(DEFAULT_MAX_NUM_THREADS)

    fun createScheduler(priority: Priority, syncRecord: VCardSyncRequest): Scheduler {
        // Example: the third Scheduler created gets sequence 3 and runs after one with sequence 2
        // of equal priority.
        return PrioritizedScheduler(priority, sequenceNumber.incrementAndGet(), syncRecord)
    }

    fun removeDuplicate(syncRecord: VCardSyncRequest?): Boolean {
        // Iterates a snapshot, whose order is heap order and not priority order, and matches
        // records with equals. It removes only the first match and returns false for a null record
        // or no match.
        queue.toTypedArray().forEach {
            if (syncRecord != null && it != null && syncRecord == it.syncRecord) {
                println("Found duplicate Ids: ${syncRecord.profileId}")
                return queue.remove(it)
            }
        }
        return false
    }

    private inner class PrioritizedScheduler(private val priority: Priority, private val sequence: Int, private val syncRecord: VCardSyncRequest) : Scheduler() {
        override fun createWorker(): Scheduler.Worker {
            /*Every call gets its own worker; threads draining the shared queue are started only until DEFAULT_MAX_NUM_THREADS are running.*/
            synchronized(workerCount) {
                SchedulerLogger.log(" CustomPriorityScheduler ", " Priority: ${priority.name} SequenceNumber: $sequence")
                // Checking and incrementing under the same lock keeps two callers from both
                // starting the thread that would pass the cap.
                if (workerCount.get() < DEFAULT_MAX_NUM_THREADS) {
                    workerCount.incrementAndGet()
                    executor.submit(Runnable {
                        try {
                            while (!Thread.interrupted()) {
                                SchedulerLogger.log(" CustomPriorityScheduler ", " Priority: ${priority.name} workerCount: $workerCount priorityBlockingQueue Size: ${queue.size}")
                                // take blocks while the queue is empty.
                                val task = queue.take()
                                try {
                                    task.run()
                                } catch (e: Exception) {
                                    // A failing task does not end this thread; keep draining.
                                    SchedulerLogger.log(" CustomPriorityScheduler ", " Task failed: ${e.message}")
                                }
                            }
                        } catch (e: Exception) {
                            // An interrupt ends this thread.
                            // workerCount is not decremented, so that slot is never refilled.
                            Thread.currentThread().interrupt()
                        }
                    })
                }
            }
            // A new worker is returned even when no thread was started, and its tasks wait for the
            // threads already running.
            return PriorityWorker(queue, priority, sequence, syncRecord)
        }
    }
}
