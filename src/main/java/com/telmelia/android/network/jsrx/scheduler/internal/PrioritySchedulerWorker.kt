package com.telmelia.android.network.jsrx.scheduler.internal

import com.telmelia.android.network.jsrx.scheduler.Priority
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Puts each scheduled task on the shared queue with this worker's priority and sequence number.
 * A delayed task joins the queue once its delay has passed. Disposing the worker, or one task,
 * keeps the task from running when the queue reaches it.
 */
internal class PrioritySchedulerWorker(
    private val queue: PriorityBlockingQueue<InternalRunnable>,
    private val priority: Priority,
    private val sequenceNumber: Int
) : Scheduler.Worker() {

    private val tasks = CompositeDisposable()

    override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
        if (tasks.isDisposed) return Disposables.disposed()
        val task = Disposables.empty()
        tasks.add(task)
        val internal = InternalRunnable(Runnable {
            if (!task.isDisposed) {
                try {
                    run.run()
                } finally {
                    tasks.delete(task)
                }
            }
        }, priority, sequenceNumber)
        if (delay <= 0) {
            queue.offer(internal)
        } else {
            delayer.schedule({ queue.offer(internal) }, delay, unit)
        }
        return task
    }

    override fun dispose() = tasks.dispose()

    override fun isDisposed(): Boolean = tasks.isDisposed

    companion object {
        private val delayer = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "jsrx-delay").apply { isDaemon = true }
        }
    }
}
