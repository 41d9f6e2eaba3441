package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/**
 * A tap on a listing row (its description): who, from which listing type, at which row.
 */
class DescriptionClickEvent(
    val userName: String?,
    val listingType: String?,
    val position: Int,
    val profileChecksum: String?
) : Event()
