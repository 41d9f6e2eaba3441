/*
 * Forwards event names unchanged to one Facebook AppEventsLogger built when the object is created.
 * Most EventTracker overrides log the name, but trackEventFive, trackEventSix, trackEventTen,
 * trackEventEleven and setUserId do nothing, so those calls never reach Facebook. logFacebookEvent
 * has no override keyword, so it is an extra method reachable only through this concrete type.
 */
package com.telmelia.android.tracking

import com.facebook.appevents.AppEventsLogger
import com.telmelia.android.activities.JS

class FacebookEventLogger : EventTracker {
    /**
     * Built during construction from JS.getInstance(), so that call must succeed before an
     * instance of this class is created.
     */
    private val logger = AppEventsLogger.newLogger(JS.getInstance())

    override fun trackEventOne(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventTwo(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventThree(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventFour(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventFive(eventName: String) {}
    override fun trackEventSix(eventName: String) {}
    override fun trackEventSeven(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventEight(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventNine(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventTen(eventName: String) {}
    override fun trackEventEleven(eventName: String) {}
    override fun trackEventTwelve(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventThirteen(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun trackEventFifteen(eventName: String) {
        logger.logEvent(eventName)
    }

    override fun setUserId(userIdentifier: String) {}
    fun logFacebookEvent(eventName: String) {
        logger.logEvent(eventName)
    }
}
