/*
 * Payload-free event, identified only by its class.
 */
package com.telmelia.android.profilepage.events

class FilterEvent : Event() {
}
