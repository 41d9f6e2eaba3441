/*
 * Event carrying a position as a non-null String that is left unparsed.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class PositionEvent(val position: String) : Event()
