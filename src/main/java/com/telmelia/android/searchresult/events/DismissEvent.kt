package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/**
 * Carries the checksum of the profile that the interest went to.
 */
class DismissEvent(val profileChecksum: String?) : Event()
