package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/**
 * A tap on a listing row (its photo): who, from which listing type, at which row.
 */
class PhotoClickEvent(
    val userName: String?,
    val listingType: String?,
    val position: Int,
    val profileChecksum: String?
) : Event()
