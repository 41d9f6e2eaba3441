/*
 * Event carrying a mutable enabled flag, exposed to Java as a plain field.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class ToggleEvent(@JvmField var enabled: Boolean) : Event()
