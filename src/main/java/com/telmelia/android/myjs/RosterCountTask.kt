package com.telmelia.android.myjs

import app.xmpp.support.XmppClient
import com.telmelia.android.chat.utilities.ChatContactUtils2
import com.telmelia.android.utils.Logger2
import java.util.concurrent.Callable

/**
 * One shared instance serves all callers; it keeps no fields between calls.
 */
class RosterCountTask<V> : Callable<Int> {

    override fun call(): Int {
        val list = ChatContactUtils2.getRosterNames()
        Logger2.log("Roster in myjs: ", " size ${list.size}")
        // An empty roster returns 0 without querying the XMPP store.
        return if (list.size == 0)
            0
        else
            XmppClient.getInstance().getStore().countOnlineContacts(list)
    }


    companion object {
        private val instance = RosterCountTask<Any>()

        fun getInstance() = instance
    }

}
