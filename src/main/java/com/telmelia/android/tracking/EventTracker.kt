/*
 * Lists fourteen numbered trackEvent methods that each take an event name, plus setUserId.
 * ProfileConversionTracker calls the same numbered method on each of its sinks for a given event,
 * so implementations must accept any name in any slot.
 */
package com.telmelia.android.tracking

interface EventTracker {
    fun trackEventOne(eventName: String)
    fun trackEventTwo(eventName: String)
    fun trackEventThree(eventName: String)
    fun trackEventFour(eventName: String)
    fun trackEventFive(eventName: String)
    fun trackEventSix(eventName: String)
    fun trackEventSeven(eventName: String)
    fun trackEventEight(eventName: String)
    fun trackEventNine(eventName: String)
    fun trackEventTen(eventName: String)
    fun trackEventEleven(eventName: String)
    fun trackEventTwelve(eventName: String)
    fun trackEventThirteen(eventName: String)
    fun setUserId(userIdentifier: String)
    fun trackEventFifteen(eventName: String)
}
