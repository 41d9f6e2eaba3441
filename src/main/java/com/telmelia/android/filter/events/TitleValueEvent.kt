/*
 * Event carrying two nullable strings, first and second.
 */
package com.telmelia.android.filter.events

import com.telmelia.android.profilepage.events.Event

class TitleValueEvent(
    val first: String?,
    val second: String?
) : Event()
