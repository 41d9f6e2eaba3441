/*
 * Event subclass with no fields and no state, told apart only by its type.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class ClearEvent : Event()
