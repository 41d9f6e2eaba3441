/*
 * Activity hooks for connectivity, login, logout and forced-update broadcasts.
 */
package com.telmelia.android.utils

import android.content.Intent

interface ActivityCallbacks {
    fun onConnectivityChanged(intent: Intent?)
    fun onLogin()
    fun onForceUpdate()
    fun onLogout()
}
