/*
 * Event with no payload; receivers tell it apart by type alone.
 */
package com.telmelia.android.profilepage.events

class ErrorEvent : Event() {
}
