/*
 * Queue element that pairs a runnable with a priority and sequence. syncRecord is public so
 * removeDuplicate can match queued tasks by record.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling

import com.telmelia.android.chat.vcard.cache.VCardSyncRequest

internal class PriorityTask(
    private val runnable: Runnable,
    private val priority: Priority,
    private val sequence: Int,
    val syncRecord: VCardSyncRequest
) : Runnable, Comparable<PriorityTask> {
    // Higher priority sorts first; equal priorities keep submission order.
    override fun compareTo(other: PriorityTask): Int {
        // Example: HIGH against LOW gives 0 - 2 = -2, so HIGH runs first. Two MEDIUM tasks with
        // sequences 3 and 5 give -2.
        return if (priority == other.priority) {
            sequence - other.sequence
        } else other.priority.ordinal - priority.ordinal
    }

    override fun run() {
        runnable.run()
    }
}
