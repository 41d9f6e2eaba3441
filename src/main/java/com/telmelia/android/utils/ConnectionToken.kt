/*
 * Forwards four broadcast actions to the matching ActivityCallbacks method and ignores the rest.
 */
package com.telmelia.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectionToken(private val listener: ActivityCallbacks?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.info("MYJS", "on Recieve intent : " + intent.action)
        // Actions are matched in order and at most one callback runs. With a null listener a
        // matching action throws, while other actions never touch it.
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) listener!!.onConnectivityChanged(
            intent
        ) else if (intent.action == "com.package.ACTION_LOGOUT") listener!!.onLogout() else if (intent.action == "com.JS.LOGIN") listener!!.onLogin() else if (intent.action == "com.JS.FORCE_UPDATE") listener!!.onForceUpdate()
    }
}
