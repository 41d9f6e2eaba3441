package com.telmelia.android.splash.events

import com.telmelia.android.profilepage.events.Event

/**
 * Posted by SplashDataLoader when a static-data update step has ended.
 */
class SuccessEvent : Event()
