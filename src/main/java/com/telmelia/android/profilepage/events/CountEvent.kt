/*
 * Event carrying a single integer count fixed at construction.
 */
package com.telmelia.android.profilepage.events

class CountEvent(val count: Int) : Event() {
}
