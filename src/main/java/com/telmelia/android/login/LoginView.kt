/*
 * Adds to the base view the calls the login presenter makes back: showing and clearing per-field
 * errors, starting an activity for a result, and opening the reset-password screens.
 */
package com.telmelia.android.login

import android.content.Intent
import com.telmelia.android.login.view.LoginView as BaseLoginView

interface LoginView : BaseLoginView {
    fun showUsernameError(message: String?)
    fun showPasswordError(message: String?)
    fun clearUsernameError()
    fun clearPasswordError()
    fun startForResult(intent: Intent?)
    fun openResetPassword()
    fun showResetPrompt(message: String?)
    fun openResetPasswordWithMessage(username: String?)
}
