/*
 * Combines any number of layer handlers into one, dropping nulls at construction and offering each
 * call to the kept handlers in argument order.
 */
package com.telmelia.android.chain

import java.util.LinkedList

class CompositeLayerHandler(vararg layerHandlers: LayerHandler?) : LayerHandler {
    /**
     * Insertion order here sets the priority among handlers, since earlier ones get the first
     * chance to consume a call.
     */
    private val handlerList = LinkedList<LayerHandler>()


    init {
        for (handler in layerHandlers) {
            if (handler != null) {
                handlerList.add(handler)
            }
        }
    }

    // Stops at the first handler that consumes the call.
    override fun handle(activity: Any?, isFirstEntry: Boolean): Boolean {
        for (handler in handlerList) {
            if (handler.handle(activity, isFirstEntry)) {
                return true
            }
        }
        return false
    }
}
