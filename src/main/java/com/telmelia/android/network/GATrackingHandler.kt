/*
 * Forwards tracking to the factory's event tracker, sending the category and the label as text.
 */
package com.telmelia.android.network

import com.telmelia.android.activities.JS

class GATrackingHandler : TrackingHandler {

    override fun track(gaCatogory: String, gaEvent: Long, gaLabel: Long) {
        val telmeliaApp = JS.getInstance().factory.eventTracker

        telmeliaApp.trackEvent(gaCatogory, gaLabel.toString(), null, null)
    }
}
