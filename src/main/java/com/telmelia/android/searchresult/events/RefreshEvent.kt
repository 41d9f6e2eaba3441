/*
 * Event subclass with no fields, so its type is the entire signal.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class RefreshEvent : Event()
