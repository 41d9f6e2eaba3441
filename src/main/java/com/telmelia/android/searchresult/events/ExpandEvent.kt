/*
 * Event subclass with no fields, so its type alone carries the meaning.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class ExpandEvent : Event()
