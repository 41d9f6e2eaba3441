/*
 * Runs tasks from many RxJava schedulers on one pool thread that takes them from a single shared
 * PriorityBlockingQueue, so the order tasks run in comes from the queue's ordering of
 * InternalRunnable rather than from submission time. Each scheduler from createScheduler carries a
 * Priority and a sequence number, and its workers receive the queue together with both. The first
 * createWorker call on any of these schedulers submits the one draining loop, and later calls only
 * build workers.
 */
package com.telmelia.android.scheduler

import io.reactivex.Scheduler as t
import com.telmelia.android.network.jsrx.scheduler.Priority
import com.telmelia.android.network.jsrx.scheduler.internal.InternalRunnable
import com.telmelia.android.network.jsrx.scheduler.internal.PrioritySchedulerWorker
import com.telmelia.android.utils.Logger2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

class PriorityExecutor private constructor() {
    private val queue: PriorityBlockingQueue<InternalRunnable>
    private val executor: ExecutorService
    private val workerCount: AtomicInteger
    /**
     * Incremented once per createScheduler call, so the first scheduler gets 1, the next 2, and so
     * on.
     */
    private val sequenceCounter: AtomicInteger

    init {
        queue = PriorityBlockingQueue()
        workerCount = AtomicInteger()
        sequenceCounter = AtomicInteger()
        // With one thread, queued tasks never run in parallel, and a task that blocks holds up
        // every other priority.
        executor = Executors.newFixedThreadPool(1)
    }

    fun createScheduler(priority: Priority): t {
        return PriorityScheduler(priority, sequenceCounter.incrementAndGet())
    }

    private inner class PriorityScheduler(private val priority: Priority, private val sequenceNumber: Int) :
        t() {
        override fun createWorker(): t.Worker {
            // Locking on workerCount makes the check and the increment one step, so two concurrent
            // first calls cannot both submit a loop.
            synchronized(workerCount) {
                Logger2.log(
                    " CustomPriorityScheduler ",
                    " Priority: " + priority.name + " SequenceNumber: " + sequenceNumber
                )
                // Only one worker is started; it keeps draining the shared queue until interrupted
                if (workerCount.get() < 1) {
                    workerCount.incrementAndGet()
                    executor.submit(object : Runnable {
                        override fun run() {
                            try {
                                while (!Thread.interrupted()) {
                                    Logger2.log(
                                        " CustomPriorityScheduler ", " Priority: " + priority.name + " workerCount: "
                                                + workerCount + " priorityBlockingQueue Size: " + queue.size
                                    )
                                    // take() blocks while the queue is empty, so the thread waits
                                    // instead of spinning.
                                    val task = queue.take()
                                    try {
                                        task.run()
                                    } catch (e: Exception) {
                                        // Catching here keeps one failing task from ending the
                                        // loop that serves every scheduler.
                                        Logger2.log(" CustomPriorityScheduler ", " Task threw: " + e)
                                    }
                                }
                            } catch (e: Exception) {
                                // An exception from take() ends the loop, and the
                                // interrupt flag is set again on the pool thread.
                                Thread.currentThread().interrupt()
                            }
                        }
                    })
                }
            }

            return PrioritySchedulerWorker(queue, priority, sequenceNumber)
        }
    }

    companion object {
        fun create(): PriorityExecutor {
            return PriorityExecutor()
        }
    }
}
