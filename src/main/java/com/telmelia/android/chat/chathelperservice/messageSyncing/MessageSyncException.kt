/*
 * Exception that MessageSyncer passes to the crash reporter when syncing fails.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing

class MessageSyncException(message: String?) : Exception(message)
