package com.telmelia.android.api

import com.telmelia.android.profilepage.events.Event

/**
 * Model data access and event bus.
 */
interface ModelStore {
    fun addItem(item: Any)
    fun removeItem(item: Any)
    fun containsItem(item: Any): Boolean
    /**
     * Takes Any, so no subscriber interface is enforced at compile time.
     */
    fun register(subscriber: Any?)
    fun postEvent(event: Event)
    fun postStickyEvent(event: Event)

    /** Other names the screens use for addItem. */
    fun dispatch(item: Any)
    fun send(item: Any)
    fun post(event: Any?)

    // The event-bus wrapper's own operations.
    fun unregister(subscriber: Any?)
    fun postEvent(event: Any?)
    fun postDataEvent(event: Event?)
    fun postStickyDataEvent(event: Event?)
    fun isRegistered(subscriber: Any?): Boolean
}
