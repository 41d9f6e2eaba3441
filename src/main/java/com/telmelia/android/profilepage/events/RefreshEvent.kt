/*
 * Data-free event, told apart from others only by its type.
 */
package com.telmelia.android.profilepage.events

class RefreshEvent : Event() {
}
