/*
 * Counts the roster contacts whose chat session, looked up through the XMPP client's sync manager,
 * is PresenceType.AVAILABLE, after logging the roster size. An empty roster returns 0 without
 * touching the client. One shared instance is handed out by getInstance.
 */
package com.telmelia.android.myjs

import app.chat.types.PresenceType
import app.xmpp.support.XmppClient
import com.telmelia.android.chat.utilities.ChatContactUtils2
import com.telmelia.android.utils.Logger2
import java.util.concurrent.Callable

class RosterCountTask<V> : Callable<Int> {

    override fun call(): Int {
        val list = ChatContactUtils2.getRosterContactNames()
        Logger2.log("Roster in myjs: ", " size ${list.size}")
        return if (list.size == 0)
            0
        else
            XmppClient.getInstance().getSyncManager().let { roster -> list.count { roster.getChatSession(it) == PresenceType.AVAILABLE } }
    }


    companion object {
        private val instance = RosterCountTask<Any>()

        fun getInstance() = instance
    }

}
