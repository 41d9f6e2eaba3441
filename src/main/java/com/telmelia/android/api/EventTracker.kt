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
}
