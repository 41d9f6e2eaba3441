/*
 * Event carrying a non-null Messages value as its payload.
 */
package com.telmelia.android.profilepage.events

import com.telmelia.android.profiledetail.model.Messages

class MessagesEvent(val messages: Messages) : Event() {
}
