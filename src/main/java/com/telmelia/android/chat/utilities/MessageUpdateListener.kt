/*
 * Callback interface whose single method receives a SessionManager on message updates.
 */
package com.telmelia.android.chat.utilities

import app.xmpp.api.SessionManager

interface MessageUpdateListener {
    fun onMessageUpdated(sessionManager: SessionManager)

}
