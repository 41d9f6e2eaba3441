/*
 * Base for events posted to the model store reached through JS.getInstance().factory. post() first
 * delivers the event and then logs it under the tag "Event".
 */
package com.telmelia.android.profilepage.events

import com.telmelia.android.activities.JS
import com.telmelia.android.utils.Logger2

abstract class Event {
    companion object {

        private const val TAG = "Event"

        const val PRIORITY_FOREGROUND = 100
        const val PRIORITY_BACKGROUND = 99
        const val PRIORITY_BACKGROUND_LOW = 90
    }

    var isConsumed: Boolean = false

    fun post() {
        JS.getInstance().factory.modelStore.postEvent(this)
        Logger2.log(TAG, "Fired Event : $this")
    }
}
