/*
 * Asynchronous login and auto ID requests: each takes nullable parameter maps and reports through
 * its own listener, whose success method may receive a null model.
 */
package com.telmelia.android.login.auth

import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.login.model.LoginVO

interface LoginDataSource {

    interface LoginListener {
        fun onLoginSuccess(response: LoginVO?)
        fun onLoginFailure(throwable: Throwable?)
    }

    fun loginUser(postMap: HashMap<String, String>?, extraHeaders: HashMap<String, String>?, listener: LoginListener)

    interface AutoIdListener {
        fun onAutoIdSuccess(response: AutoIDVO?)
        fun onAutoIdFailure(throwable: Throwable?)
    }

    fun generateAutoId(params: HashMap<String, String>?, listener: AutoIdListener)
}
