/*
 * Adapts the model-store interface onto the process-wide default EventBus. Subscribers register
 * and unregister through guarded calls, and every add, dispatch, send and post entry ends in a
 * plain or sticky post. containsItem is answered from the bus's sticky event store.
 */
package com.telmelia.android.factory.managers.impl

import com.telmelia.android.activities.JS
import com.telmelia.android.profilepage.events.Event
import com.telmelia.android.api.ModelStore
import org.greenrobot.eventbus.EventBus

class EventBusWrapper : ModelStore {
    /**
     * Resolved on each access, so all instances of this wrapper share the one default bus.
     */
    private val eventBus: EventBus
        get() = EventBus.getDefault()

    override fun register(subscriber: Any?) {
        // The isRegistered guard keeps a repeated register from throwing; other EventBus failures,
        // such as a subscriber without @Subscribe methods, go to the crash reporter instead of up
        // to the caller.
        try {
            if (!eventBus.isRegistered(subscriber)) {
                eventBus.register(subscriber)
            }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    override fun unregister(subscriber: Any?) {
        try {
            if (eventBus.isRegistered(subscriber)) {
                eventBus.unregister(subscriber)
            }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    override fun postEvent(event: Any?) {
        eventBus.post(event)
    }

    override fun postDataEvent(event: Event?) {
        eventBus.post(event)
    }

    override fun postStickyDataEvent(event: Event?) {
        eventBus.postSticky(event)
    }

    override fun isRegistered(subscriber: Any?): Boolean {
        return eventBus.isRegistered(subscriber)
    }

    /** Items of the model store are events on the bus: adding one posts it. */
    override fun addItem(item: Any) = postEvent(item)

    override fun dispatch(item: Any) = postEvent(item)

    override fun send(item: Any) = postEvent(item)

    override fun post(event: Any?) = postEvent(event)

    override fun postEvent(event: Event) = postDataEvent(event)

    override fun postStickyEvent(event: Event) {
        eventBus.postSticky(event)
    }

    /** Another name the screens use for addItem: the draft's play button and the call handler post with it. */
    override fun removeItem(item: Any) = postEvent(item)

    /**
     * True only when the latest sticky event of the item's exact runtime class equals it; plain
     * posts are never stored, so they never count.
     */
    override fun containsItem(item: Any): Boolean = eventBus.getStickyEvent(item.javaClass) == item

    private fun logException(ex: Exception) {
        JS.getInstance().factory.crashReporter.logException(ex)
    }
}
