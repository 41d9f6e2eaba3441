/*
 * Event carrying a position that is already an Int, so no string parsing is involved.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class PositionValueEvent(val position:Int):Event()
