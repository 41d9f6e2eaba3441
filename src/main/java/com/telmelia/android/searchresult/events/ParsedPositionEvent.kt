/*
 * Event keeping a position as text, where positionAsInt parses it so that "42" yields 42 and text
 * such as "3a" throws NumberFormatException.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class ParsedPositionEvent(private val position: String) : Event() {
    // Parsed on every read.
    val positionAsInt: Int
        get() = Integer.parseInt(position)
}
