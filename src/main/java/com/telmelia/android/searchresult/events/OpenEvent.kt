/*
 * Event subclass with no fields, so its class is the whole message.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class OpenEvent : Event()
