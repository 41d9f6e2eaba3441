/*
 * Marker Event subclass without fields, recognized only by its runtime type.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class TimeoutEvent : Event()
