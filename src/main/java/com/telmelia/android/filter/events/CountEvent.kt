/*
 * Event carrying a single integer count value.
 */
package com.telmelia.android.filter.events

import com.telmelia.android.profilepage.events.Event

class CountEvent(val count: Int) : Event()
