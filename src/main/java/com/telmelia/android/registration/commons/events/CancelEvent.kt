/*
 * Carries no data; its type alone tells it apart from other Event subclasses.
 */
package com.telmelia.android.registration.commons.events

import com.telmelia.android.profilepage.events.Event

class CancelEvent : Event()
