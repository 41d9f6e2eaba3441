/*
 * Single-method listener that receives a new time value as a Long.
 */
package com.telmelia.android.registration.commons.listeners

interface TimeListener {
    fun onTimeChanged(time: Long)
}
