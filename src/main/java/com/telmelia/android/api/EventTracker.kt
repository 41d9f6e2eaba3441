package com.telmelia.android.api

/**
 * Analytics event tracking operations.
 */
interface EventTracker {
    fun trackEvent(category: String?, action: String?, label: String?, value: Long?)
    fun trackScreen(screenName: String?, category: String? = null)
    fun setUserProperties()
    fun logDuration(metric: String?, milliseconds: Long)
    fun logCount(eventName: String?, count: Long)
    fun logViewItem(category: String?)
    fun logSelectContent(contentType: String, action: String)
}
