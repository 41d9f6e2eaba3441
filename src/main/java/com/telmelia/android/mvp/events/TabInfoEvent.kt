/*
 * Event carrying start and end integers with a label; the constructor's name parameter becomes
 * label.
 */
package com.telmelia.android.mvp.events

import com.telmelia.android.base.CalBaseEvent

class TabInfoEvent : CalBaseEvent {
    val start: Int
    val end: Int
    val label: String

    constructor(start: Int, end: Int, name: String) {
        this.start = start
        this.end = end
        this.label = name
    }
}
