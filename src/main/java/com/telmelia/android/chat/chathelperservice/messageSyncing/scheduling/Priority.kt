/*
 * Sync priorities. A higher ordinal makes a task run earlier.
 */
package com.telmelia.android.chat.chathelperservice.messageSyncing.scheduling

enum class Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
