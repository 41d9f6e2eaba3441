/*
 * Event carrying one boolean, enabled, fixed at construction.
 */
package com.telmelia.android.profilepage.events

class ToggleEvent(val enabled: Boolean) : Event() {
}
