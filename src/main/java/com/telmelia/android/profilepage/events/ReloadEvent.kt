/*
 * Event with no fields of its own, identified by its class.
 */
package com.telmelia.android.profilepage.events

class ReloadEvent : Event() {
}
