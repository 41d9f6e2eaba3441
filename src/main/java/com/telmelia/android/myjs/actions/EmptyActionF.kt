package com.telmelia.android.myjs.actions

import com.telmelia.android.profilepage.events.Event

/**
 * Posted on the app's event bus when chat messages or contacts changed, so that the screens showing them
 * refresh; it carries nothing.
 */
class EmptyActionF : Event()
