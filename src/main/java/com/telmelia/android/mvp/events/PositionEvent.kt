/*
 * Event carrying a single integer position, set once in its constructor.
 */
package com.telmelia.android.mvp.events

import com.telmelia.android.base.CalBaseEvent

class PositionEvent : CalBaseEvent {
    val position: Int

    constructor(position: Int) {
        this.position = position
    }
}
