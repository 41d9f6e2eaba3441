/*
 * Event carrying a single non-null Boolean flag, fixed once the event is built.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class FlagEvent(val flag: Boolean) : Event()
