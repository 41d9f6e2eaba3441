package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/**
 * A profile seen by the member, to be counted as an impression when trackable.
 */
class ImpressionTrackingEvent(
    val isTrackable: Boolean,
    val userName: String?,
    val identifier: String?
) : Event()
