package com.telmelia.android.db

/** The push notifications kept on the device (ids of the messages already shown). */
interface NotificationStore {
    /** Removes every kept notification row (logout). */
    fun clearAll()
}
