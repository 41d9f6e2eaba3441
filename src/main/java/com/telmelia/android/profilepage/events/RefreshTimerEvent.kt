/*
 * Event subclass with no payload; posting it sends just the type.
 */
package com.telmelia.android.profilepage.events

class RefreshTimerEvent : Event() {
}
