/*
 * Receives a request URL with the call's start time and duration.
 */
package com.telmelia.android.network

interface TrackingHandler {
    fun track(url: String, startTime: Long, callDuration: Long)
}
