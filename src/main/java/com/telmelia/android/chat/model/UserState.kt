/*
 * String constants for the Online and Offline user states.
 */
package com.telmelia.android.chat.model

object UserState {
    const val ONLINE = "Online"
    const val OFFLINE = "Offline"
}
