/*
 * Event holding three nullable strings that are distinguished only by their order: first, second,
 * third.
 */
package com.telmelia.android.searchresult.events

import com.telmelia.android.profilepage.events.Event

class SearchQueryEvent(val first: String?, val second: String?, val third: String?) : Event()
