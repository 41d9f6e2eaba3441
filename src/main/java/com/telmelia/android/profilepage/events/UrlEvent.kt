/*
 * Event carrying a non-null url string fixed at construction.
 */
package com.telmelia.android.profilepage.events

class UrlEvent(val url: String) : Event() {
}
