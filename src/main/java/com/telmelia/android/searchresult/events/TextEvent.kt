package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

/**
 * Construction always succeeds; only reading label fails.
 */
class TextEvent() : Event() {
    // Never set; reading it always throws.
    val label: String
        get() = throw NullPointerException()
}
