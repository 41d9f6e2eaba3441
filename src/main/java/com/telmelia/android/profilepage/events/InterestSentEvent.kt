/*
 * Data-free event; PrimaryAction.perform posts a new instance of it.
 */
package com.telmelia.android.profilepage.events

class InterestSentEvent : Event() {
}
