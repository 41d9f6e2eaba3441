/*
 * Receives the outcome of a login status check: the reply body, or an error.
 */
package com.telmelia.android.prdowntime

import com.telmelia.android.models.LoginPreferencesVO

public interface LoginStatusListener {
    public fun onLoginStatus(vo: LoginPreferencesVO?)
    public fun onLoginStatusError()
}
