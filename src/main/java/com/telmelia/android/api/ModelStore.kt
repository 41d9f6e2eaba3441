package com.telmelia.android.api

import com.telmelia.android.profilepage.events.Event

/**
 * Model data access and event bus.
 */
interface ModelStore {
    fun register(subscriber: Any?)
    fun unregister(subscriber: Any?)
    fun postEvent(event: Any?)
    fun postDataEvent(event: Event?)
    fun postStickyDataEvent(event: Event?)
    fun isRegistered(subscriber: Any?): Boolean
}
