/*
 * Event with the same four fields as ScrollEvent (key, label, count, hint) but a separate type.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class SortEvent(val key: String?, val label: String?, val count: Int, val hint: String?) : Event()
