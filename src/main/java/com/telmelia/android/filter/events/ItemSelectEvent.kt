/*
 * Event carrying a selected item's id and its parent's id.
 */
package com.telmelia.android.filter.events

import com.telmelia.android.profilepage.events.Event

class ItemSelectEvent(
    val itemId: String?,
    val parentId: String?
) : Event()
