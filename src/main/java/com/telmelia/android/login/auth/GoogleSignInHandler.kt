/*
 * Contract for Google sign-in: configure prepares the client, the sign-in intent goes to an
 * activity, its result comes back through getSignInResult, and the backend profile lookup reports
 * to SocialSignInListener.
 */
package com.telmelia.android.login.auth

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.telmelia.android.models.newmodel.SocialSignInResponse

interface GoogleSignInHandler {

    fun configure()

    fun getSignInIntent(): Intent

    fun getSignInResult(data: Intent?): Task<GoogleSignInAccount>?

    fun requestSocialProfile(params: MutableMap<String, String>, listener: SocialSignInListener)

    fun signOut()

    interface SocialSignInListener {
        fun onSignInSuccess(response: SocialSignInResponse?)

        fun onSignInFailure(e: Throwable?)
    }

    companion object

}
