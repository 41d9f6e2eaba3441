package com.telmelia.android.tracking

/**
 * The service container hands out the campaign event reporter (AppsFlyerEventTracker, the
 * EventTracker that ProfileConversionTracker reports through) under this name.
 */
typealias EventLogger = EventTracker
