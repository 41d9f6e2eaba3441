/*
 * Event pairing a nullable text with an Int count that can never be null.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class CountEvent(val text: String?, val count: Int) : Event()
