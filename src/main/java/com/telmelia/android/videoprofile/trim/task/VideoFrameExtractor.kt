package com.telmelia.android.videoprofile.trim.task

import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Runs the frame decoding of the trim timeline (FrameTimeLimeView) off the UI thread. Tasks carry
 * an id; prepare cancels the tasks still queued or running under that id.
 */
object VideoFrameExtractor {
    private val executor = Executors.newScheduledThreadPool(2)
    private val running = HashMap<String, MutableList<Future<*>>>()

    abstract class FrameTask(val id: String, val delayMillis: Long, val serial: String) : Runnable {
        abstract override fun run()
    }

    /** Cancels the tasks under id, interrupting running ones when mayInterruptIfRunning. */
    fun prepare(id: String, mayInterruptIfRunning: Boolean) {
        synchronized(running) {
            running.remove(id)?.forEach { it.cancel(mayInterruptIfRunning) }
        }
    }

    fun execute(task: FrameTask) {
        val future = executor.schedule(task, task.delayMillis, TimeUnit.MILLISECONDS)
        synchronized(running) {
            running.getOrPut(task.id) { ArrayList() }.add(future)
        }
    }
}
