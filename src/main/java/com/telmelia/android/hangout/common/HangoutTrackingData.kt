package com.telmelia.android.hangout.common

/**
 * One hangout event under its three tracking names; the home screen logs the one that matches the member's
 * pass (free first visit, free second visit, paid).
 */
data class HangoutTrackingData(
    val freeFirstTracking: String,
    val freeSecondTracking: String,
    val paidTracking: String
)
