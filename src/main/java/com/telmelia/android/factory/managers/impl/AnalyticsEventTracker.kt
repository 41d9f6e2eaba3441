/*
 * Implements CrashReporter by sending two kinds of calls down two paths. Event-style methods end
 * in sendEvent, which passes only a name and a type to the EventTracker's logSelectContent.
 * Exception-style methods end in reportException, which hands the throwable to the TrackingLogger,
 * and plain log methods send it "key: value" text. User properties come from the JS singleton's
 * session store and are written through that singleton's crashReporter, not through the
 * constructor's collaborators.
 */
package com.telmelia.android.factory.managers.impl

import com.telmelia.android.activities.JS
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.contract.TrackingLogger
import android.text.TextUtils

/**
 * Analytics implementation of CrashReporter
 * Handles analytics events and delegates crash reporting to crashlyticsReporter
 */
internal class AnalyticsEventTracker(
    private val analyticsManager: EventTracker,
    private val crashlyticsReporter: TrackingLogger
) : CrashReporter {

    override fun trackEvent(eventName: String, eventType: String) {
        // The empty map has capacity 0 because sendEvent never reads params.
        sendEvent(eventName, eventType, HashMap<String, String>(0))
    }

    /**
     * Every exception path meets here, so logException calls on the TrackingLogger are serialized
     * on this instance's monitor.
     */
    @Synchronized
    override fun reportException(throwable: Throwable?) {
        crashlyticsReporter.logException(throwable)
    }

    override fun trackEventWithParams(eventName: String, params: Map<String, String>?) {
        // The event name fills both slots, so logSelectContent gets it as both content type and
        // action, and sendEvent drops the params.
        sendEvent(eventName, eventName, params)
    }

    override fun trackScreen(eventName: String) {
        sendEvent(eventName, eventName, HashMap<String, String>(0))
    }

    override fun setUserProperties() {
        // Both objects are read from the JS singleton at call time, so its factory must be set up
        // before this runs.
        val preferencesManager = JS.getInstance().factory.userSessionStore
        val analytics = JS.getInstance().factory.crashReporter
        val profileId = preferencesManager.getProfileID()
        val userInfo = preferencesManager.getUserLoginInfo()
        // TextUtils.isEmpty is true for null or "", so no PROFILE_ID is set in those cases.
        if (!TextUtils.isEmpty(profileId)) {
            analytics.setUserProperty("PROFILE_ID", profileId)
        }
        if (userInfo != null) {
            analytics.setUserProperty("USERNAME", userInfo.username)
        }
    }

    override fun sendEvent(eventName: String, eventType: String, params: Map<String, String>?) {
        // eventName becomes the content type and eventType the action; params never reach the
        // tracker.
        analyticsManager.logSelectContent(eventName, eventType)
    }

    /**
     * Forwards the exception to reportException. Exceptions reach Crashlytics only through reportException.
     */
    override fun recordException(throwable: Throwable?, contextData: Map<String, String>?) {
        reportException(throwable)
    }

    override fun setUserProperty(key: String?, value: String?) {
    }

    override fun flush() {
    }

    override fun logCrash(t: Throwable?) = reportException(t)

    override fun logException(t: Throwable?) = reportException(t)

    override fun logException(t: Throwable?, context: Map<String, String>?) = reportException(t)

    override fun report(t: Throwable?) = reportException(t)

    /**
     * The tag and message become one exception message: ("Chat", "timeout") gives Exception("Chat:
     * timeout"). details is dropped, and a null shows as "null".
     */
    override fun logNonFatal(tag: String?, message: String?, details: Map<String, String>?) =
        reportException(Exception("$tag: $message"))

    /**
     * A null key or value appears as the text "null".
     */
    override fun logWarning(key: String?, value: String?) = crashlyticsReporter.log("$key: $value")

    override fun logEvent(key: String?, value: String?) = crashlyticsReporter.log("$key: $value")

    /** A breadcrumb carries no data of its own here. */
    override fun logBreadcrumb() {}

    /**
     * A null key becomes an empty event name.
     */
    override fun logEventWithParams(key: String?, value: Map<String, String>?) =
        trackEventWithParams(key ?: "", value)

    override fun setCustomKey(value: String?) = crashlyticsReporter.log(value)
}
