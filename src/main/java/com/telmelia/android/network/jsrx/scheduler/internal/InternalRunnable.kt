/*
 * Wraps a task with a priority and a sequence number, so that sorting by compareTo puts
 * higher-ordinal priorities first and breaks ties by ascending sequence number.
 */
package com.telmelia.android.network.jsrx.scheduler.internal

import com.telmelia.android.network.jsrx.scheduler.Priority

internal class InternalRunnable(
    private val runnable: Runnable,
    private val priority: Priority,
    private val sequenceNumber: Int
) : Runnable, Comparable<InternalRunnable> {

    override fun run() {
        runnable.run()
    }

    override fun compareTo(other: InternalRunnable): Int {
        return if (this.priority == other.priority) {
            this.sequenceNumber - other.sequenceNumber
        } else {
            // The ordinals are subtracted in reverse order: if this has ordinal 2 and other has 0,
            // the result is -2, so this sorts first.
            other.priority.ordinal - this.priority.ordinal
        }
    }
}
