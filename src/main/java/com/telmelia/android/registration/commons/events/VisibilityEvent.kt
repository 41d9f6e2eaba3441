/*
 * Event with a mutable visible flag, exposed to Java callers as a public field.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class VisibilityEvent(@JvmField var visible: Boolean) : Event()
