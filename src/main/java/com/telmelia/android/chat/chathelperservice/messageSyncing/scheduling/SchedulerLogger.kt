package com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling

import com.telmelia.android.utils.Logger2

/** The sync schedulers' debug log (CustomPriorityScheduler, SyncSchedulers), written through the app's Logger2. */
internal object SchedulerLogger {
    fun log(tag: String, message: String) = Logger2.log(tag, message)
}

/** Logs the lazily built message under this tag. */
internal fun String.log(message: () -> String) = SchedulerLogger.log(this, message())
