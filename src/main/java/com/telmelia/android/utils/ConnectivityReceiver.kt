/*
 * Single shared broadcast receiver for connectivity changes, whose one instance getInstance
 * creates lazily. Each broadcast logs the network type, then drops events without extras and the
 * first event after creation or setConnected. Otherwise it reads the active network, asks the chat
 * manager to reconnect when online and posts the result as a BooleanFlag. isConnected reports only
 * what setConnected last stored.
 */
package com.telmelia.android.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.telmelia.android.chat.utilities.XmppChatManager
import com.telmelia.android.utils.flag.BooleanFlag
import java.util.concurrent.atomic.AtomicBoolean

class ConnectivityReceiver private constructor() : BroadcastReceiver() {
    private val connected = AtomicBoolean()

    fun isConnected(): Boolean = connected.get()

    /** Set by the app class once it has registered this receiver, so it is registered only once. */
    var isRegistered: Boolean = false

    /**
     * Also re-arms the skip, so the next broadcast carrying extras is ignored.
     */
    fun setConnected(connected: Boolean) {
        this.connected.set(connected)
        this.skipFirstEvent = true
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        val networkMonitor = NetworkMonitor.getOrCreate(context)!!
        networkMonitor.logActiveNetworkType()
        // This return happens before the skip flag is consumed, so only a broadcast with extras
        // counts as the skipped first event.
        if (intent.extras == null)
        {
            return
        }
        // The first broadcast after (re)setting the state is skipped.
        if (skipFirstEvent) {
            skipFirstEvent = false
            return
        }
        var activeNetwork: NetworkInfo? = null
        val cm: ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm != null) {
            activeNetwork = cm.activeNetworkInfo
        }
        // Only CONNECTED counts; CONNECTING or no active network gives false.
        val isConnected = activeNetwork != null && activeNetwork.state == NetworkInfo.State.CONNECTED
        val message = "onReceive: Connected $isConnected"
        if (isConnected) {
            val manager: XmppChatManager? = XmppChatManager.getInstance()
            if (manager != null) {
                manager.connectIfNeeded()
            }
        }
        // Posted for false as well as true, so listeners also see disconnects.
        BooleanFlag.create(isConnected).post()

    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ConnectivityReceiver? = null
        private val TAG = ConnectivityReceiver::class.java.simpleName

        /**
         * Synchronized so concurrent first calls cannot create two instances; after the first call
         * it never returns null.
         */
        @Synchronized
        fun getInstance(): ConnectivityReceiver? {
            if (ConnectivityReceiver.instance == null) {
                ConnectivityReceiver.setInstance(ConnectivityReceiver())
            }
            return ConnectivityReceiver.instance
        }

        private fun setInstance(instance: ConnectivityReceiver) {
            ConnectivityReceiver.instance = instance
        }
    }

    /**
     * Starts true, so the first broadcast with extras after construction is dropped.
     */
    private var skipFirstEvent: Boolean = true

}
