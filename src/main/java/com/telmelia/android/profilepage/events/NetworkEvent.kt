/*
 * Event subclass with no data of its own.
 */
package com.telmelia.android.profilepage.events

class NetworkEvent : Event() {
}
