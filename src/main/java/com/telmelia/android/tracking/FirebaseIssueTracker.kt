/*
 * Implements EventTracker by writing each event name to Logger2 under the tag Tracking_ISSUE and
 * then logging it to Firebase Analytics as an event with no parameters. trackEventTen and
 * trackEventTwelve also show the name to the user in a long Toast. setUserId skips Logger2 and
 * only sets the Analytics user id.
 */
package com.telmelia.android.tracking

import android.widget.Toast
import com.google.firebase.analytics.FirebaseAnalytics
import com.telmelia.android.activities.JS
import com.telmelia.android.utils.Logger2

class FirebaseIssueTracker : EventTracker {

    /**
     * Taken once, when the tracker is constructed, from the application object JS.instance.
     * getInstance hands back the process-wide Analytics instance.
     */
    private val analytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(JS.instance)

    override fun trackEventOne(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        // A null bundle sends the event name alone, with no parameters.
        analytics.logEvent(eventName, null)
    }

    override fun trackEventTwo(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventThree(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventFour(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventFive(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventSix(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventSeven(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventEight(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventNine(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventTen(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        // Toast.makeText needs a thread with a Looper, usually the main thread, so this method and
        // trackEventTwelve fail when called from a plain background thread.
        Toast.makeText(JS.instance, eventName, Toast.LENGTH_LONG).show()
        analytics.logEvent(eventName, null)
    }

    override fun trackEventEleven(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    override fun trackEventTwelve(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        Toast.makeText(JS.instance, eventName, Toast.LENGTH_LONG).show()
        analytics.logEvent(eventName, null)
    }

    override fun trackEventThirteen(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }

    /**
     * The id is attached to Analytics events sent after this call. It is passed on unchanged and
     * is not logged locally.
     */
    override fun setUserId(userIdentifier: String) {
        analytics.setUserId(userIdentifier)
    }

    override fun trackEventFifteen(eventName: String) {
        Logger2.log("Tracking_ISSUE", eventName)
        analytics.logEvent(eventName, null)
    }
}
