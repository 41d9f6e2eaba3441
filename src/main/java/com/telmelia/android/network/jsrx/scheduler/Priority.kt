package com.telmelia.android.network.jsrx.scheduler

/**
 * The request priorities are the same four levels as the message-sync scheduler's, taken first
 * in descending ordinal.
 */
typealias Priority = com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling.Priority
