/*
 * Data-free event; SecondaryAction.perform posts a new instance of it.
 */
package com.telmelia.android.profilepage.events

class ChatStartedEvent : Event() {
}
