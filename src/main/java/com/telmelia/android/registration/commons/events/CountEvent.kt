/*
 * Event subclass carrying a single immutable integer count to its receivers.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class CountEvent(val count: Int) : Event()
