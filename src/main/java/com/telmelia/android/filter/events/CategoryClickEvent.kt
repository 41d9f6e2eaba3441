package com.telmelia.android.filter.events

import com.telmelia.android.profilepage.events.Event

/**
 * Event bus: user clicked a filter category.
 */
class CategoryClickEvent(
    val categoryId: String?,
    val isLocked: Boolean
) : Event()
