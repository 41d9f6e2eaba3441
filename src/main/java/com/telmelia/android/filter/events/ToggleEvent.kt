/*
 * Event carrying one on/off flag, isEnabled.
 */
package com.telmelia.android.filter.events

import com.telmelia.android.profilepage.events.Event

class ToggleEvent(val isEnabled: Boolean) : Event()
