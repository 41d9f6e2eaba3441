/*
 * Event carrying a single nullable URL string and nothing more.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class UrlEvent(val url: String?) : Event()
