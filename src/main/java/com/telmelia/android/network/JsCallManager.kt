/*
 * Keeps a registry of tagged JsCall objects so they can later be cancelled one by one or all at
 * once by tag. Calls enter through add, leave through remove, and cancel both cancels and removes
 * them. The list is a copy-on-write list, so the loops below can remove entries while iterating.
 */
package com.telmelia.android.network

import com.telmelia.android.utils.AppLogger
import java.util.concurrent.CopyOnWriteArrayList

class JsCallManager {

    /**
     * Iteration works on a snapshot, so removing inside the loops does not raise
     * ConcurrentModificationException.
     */
    private val TAGGED_CALLS: MutableList<JsCall<*>> = CopyOnWriteArrayList()

    private fun remove(tag: String?) {
        if (tag != null && tag.isNotEmpty()) {
            for (taggedCall in TAGGED_CALLS) {
                if (tag == taggedCall.tag) {
                    TAGGED_CALLS.remove(taggedCall)
                }
            }
        }
    }

    fun add(call: JsCall<*>) {
        // Untagged calls and calls already present (by equals) are skipped, so each call is stored
        // at most once.
        if (call.tag != null && call.tag!!.isNotEmpty() && !TAGGED_CALLS.contains(call)) {
            TAGGED_CALLS.add(call)
        }
    }

    fun remove(call: JsCall<*>?) {
        if (call != null) {
            TAGGED_CALLS.remove(call)
            AppLogger.debugMessage("SendInterest", "remove: " + call.tag)
        }
    }

    fun cancel(tag: String?) {
        if (tag != null && tag.isNotEmpty()) {
            for (taggedCall in TAGGED_CALLS) {
                if (tag == taggedCall.tag) {
                    taggedCall.cancel()
                    AppLogger.debugMessage("SendInterest", "cancel: $tag")
                }
            }
            // Runs after every matching call is cancelled and drops all of them; a null or empty
            // tag does nothing.
            remove(tag)
        }
    }

    fun cancel(call: JsCall<*>?) {
        if (call != null) {
            call.cancel()
            remove(call)
        }
    }

    fun clear() {
        TAGGED_CALLS.clear()
    }

    fun size(): Int {
        return TAGGED_CALLS.size
    }
}
