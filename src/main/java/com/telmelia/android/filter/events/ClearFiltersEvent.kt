/*
 * Event with no data or members, for clearing the filters.
 */
package com.telmelia.android.filter.events

import com.telmelia.android.profilepage.events.Event

class ClearFiltersEvent : Event() {
}
