/*
 * A callback that createSpotlight passes to the ActionPopup builder for the spotlight's start and
 * end.
 */
package com.telmelia.android.utils.coachmark

interface SpotlightListener {
    fun onSpotlightStart()
    fun onSpotlightEnd()
}
