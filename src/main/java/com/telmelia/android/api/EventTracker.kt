package com.telmelia.android.api

/**
 * Analytics event tracking operations.
 */
interface EventTracker {
    fun trackEvent(category: String, action: String)
    /**
     * value is nullable, so an event can carry a label without a number.
     */
    fun trackEventWithLabel(category: String, action: String, label: String, value: Long?)
    fun trackScreen(screenName: String)
    fun trackTiming(category: String, durationMs: Long)
    fun trackAction(action: String, label: String)
    fun trackDuration(screenName: String, durationMs: Long)
    fun clear()

    /** The four-part form the screens call: category, action, label and an optional value. */
    fun trackEvent(category: String?, action: String?, label: String?, value: Long?)

    // The Firebase tracker's own operations, which the forms above delegate to.
    fun logScreenView(screenName: String?, category: String?)
    fun logEvent(eventName: String?, category: String?, label: String?, value: Long?)
    fun setUserProperties()
    fun logDuration(metric: String?, milliseconds: Long)
    fun logCount(eventName: String?, count: Long)
    fun logViewItem(category: String?)
    fun logSelectContent(contentType: String, action: String)
}
