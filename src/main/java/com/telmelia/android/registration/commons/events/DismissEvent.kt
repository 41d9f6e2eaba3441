/*
 * Event subclass with no data; receivers tell it apart only by its class.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class DismissEvent : Event()
