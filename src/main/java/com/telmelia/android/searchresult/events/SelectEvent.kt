/*
 * Event subclass with no fields, so its class carries the whole meaning.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class SelectEvent : Event()
