/*
 * Event with nullable label and value strings plus a non-null enabled flag.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class ToggleEvent(val label: String?, val value: String?, val enabled: Boolean) : Event()
