/*
 * Event subclass with no fields; its class is its entire payload.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class LogoutEvent : Event()
