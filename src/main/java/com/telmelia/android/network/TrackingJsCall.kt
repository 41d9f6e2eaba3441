/*
 * Wraps a JsCall so that each request's round-trip time is logged against screenName through the
 * shared event tracker. The synchronous path times execute() itself. The asynchronous path records
 * startTime in enqueue(JsCallback) and reads it back in onEnqueueResponse, so those two must run
 * in that order.
 */
package com.telmelia.android.network

import android.content.Context

import com.telmelia.android.activities.JS

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * For calculating time spent between Request and Response.
 * This is useful to monitor response time of API
 */
open class TrackingJsCall<T> : JsCall<T> {

    /**
     * Holds milliseconds from System.currentTimeMillis() and is shared between enqueue and
     * onEnqueueResponse; it stays 0 until a timed call starts.
     */
    private var startTime: Long = 0
    private var trackingHandler: TrackingHandler? = null
    val screenName: String?

    fun getTrackingHandler(): TrackingHandler? {
        return trackingHandler
    }

    fun setTrackingHandler(trackingHandler: TrackingHandler?) {
        this.trackingHandler = trackingHandler
    }

    constructor(call: Call<T>?, processor: ResponseProcessor<T>?, screenName: String?) : super(call, processor) {
        this.screenName = screenName
    }

    constructor(call: Call<T>?, screenName: String?) : super(call) {
        this.screenName = screenName
    }

    constructor(call: Call<T>?, context: Context?, screenName: String?) : super(call, context) {
        this.screenName = screenName
    }

    override fun enqueue(callback: Callback<T>) {
        super.enqueue(callback)
    }

    @Throws(IOException::class)
    override fun execute(): Response<T> {
        startTime = System.currentTimeMillis()
        val response = super.execute()
        checkAuthentication(response)
        // Measured after checkAuthentication, so that call's time is counted in the logged
        // duration.
        val elapsedTime = System.currentTimeMillis() - startTime

        //Track duration of API
        JS.getInstance().factory.eventTracker.logDuration(screenName, elapsedTime)
        return response
    }

    override fun onEnqueueResponse(callback: JsCallback?, call: Call<T>, response: Response<T>?) {
        // For example, a start of 1000 and a response at 1250 logs 250 ms; the duration is logged
        // before the callback runs.
        val elapsedTime = System.currentTimeMillis() - startTime

        //Track duration of API
        JS.getInstance().factory.eventTracker.logDuration(screenName, elapsedTime)
        super.onEnqueueResponse(callback, call, response)
    }

    override fun enqueue(callback: JsCallback?) {
        startTime = System.currentTimeMillis()
        super.enqueue(callback)
    }
}
