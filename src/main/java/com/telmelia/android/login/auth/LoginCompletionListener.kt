/*
 * Callback run once a login finishes; LoginRepository implements it.
 */
package com.telmelia.android.login.auth

interface LoginCompletionListener {
    fun onLoginComplete()
}
