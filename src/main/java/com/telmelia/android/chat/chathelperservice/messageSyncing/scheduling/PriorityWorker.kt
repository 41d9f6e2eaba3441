/*
 * Scheduler.Worker that never runs work itself. schedule wraps each action in a ScheduledRunnable
 * tracked by this worker's CompositeDisposable. It also wraps the action in a PriorityTask
 * carrying the worker's fixed priority, sequence and record, then puts it on the shared queue now
 * or after the delay. Draining threads started by CustomPriorityScheduler take and run it.
 * Disposing the worker disposes every tracked ScheduledRunnable, which cancels each one's future.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling

import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.schedulers.ScheduledRunnable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Future
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

internal class PriorityWorker(private val queue: PriorityBlockingQueue<PriorityTask>,
                              private val priority: Priority,
                              private val sequence: Int,
                              private val syncRecord: VCardSyncRequest): Scheduler.Worker() {
    /**
     * Holds every ScheduledRunnable this worker has created, so dispose reaches all of them.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed() = disposables.isDisposed

    override fun schedule(action: Runnable): Disposable {
        return schedule(action, 0, TimeUnit.MILLISECONDS)
    }

    override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
        val scheduled = ScheduledRunnable(run, disposables)
        // The disposed check covers a task that a thread took from the queue before cancel could
        // remove it, so it is dropped instead of run.
        val task = PriorityTask(Runnable { if (!scheduled.isDisposed) scheduled.run() }, priority, sequence, syncRecord)
        var timer: Disposable? = null

        // Disposing the ScheduledRunnable cancels this future, which drops any pending delay and
        // removes the task from the queue if no thread has taken it yet.
        scheduled.setFuture(object : Future<Any?> {
            override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
                timer?.dispose()
                // Returns true only if the task was still queued. PriorityTask does not override
                // equals, so this matches this exact instance.
                return queue.remove(task)
            }

            override fun isCancelled(): Boolean {
                return false
            }

            override fun isDone(): Boolean {
                return false
            }

            override fun get(): Any? {
                return null
            }

            override fun get(timeout: Long, timeUnit: TimeUnit): Any? {
                return null
            }
        })

        disposables.add(scheduled)

        // PriorityBlockingQueue is unbounded, so offer never waits or fails. A delayed action is
        // only enqueued once its delay has passed.
        if (delay <= 0) {
            queue.offer(task)
        } else {
            // The computation scheduler only supplies the delay, and the action still runs on a
            // draining thread.
            timer = Schedulers.computation().scheduleDirect({ queue.offer(task) }, delay, unit)
        }
        return scheduled
    }
}
