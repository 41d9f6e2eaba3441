/*
 * Event with nullable key, label and hint strings around a non-null Int count.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class ScrollEvent(val key: String?, val label: String?, val count: Int, val hint: String?) : Event()
