/*
 * Event carrying a single integer index, fixed at construction.
 */
package com.telmelia.android.mvp.events

import com.telmelia.android.base.CalBaseEvent

class IndexEvent : CalBaseEvent {
    val index: Int

    constructor(index: Int) {
        this.index = index
    }
}
