/*
 * Event subclass holding one non-null message string, fixed at construction.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class ErrorEvent(val message: String) : Event()
