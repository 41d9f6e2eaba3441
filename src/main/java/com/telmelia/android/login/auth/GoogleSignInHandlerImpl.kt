/*
 * Wraps Google Sign-In for one context. configure builds a client that requests an ID token, a
 * server auth code and the email, and the sign-in intent and sign-out both use that client. The
 * activity result is read back through getSignInResult. The profile lookup is an enqueued backend
 * call whose outcome reaches the listener through SocialProfileCallback.
 */
package com.telmelia.android.login.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.SocialSignInResponse
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppRegistrationService
import retrofit2.Call
import retrofit2.Response

class GoogleSignInHandlerImpl(private val context: Context) : GoogleSignInHandler {
    /**
     * Stays null until configure runs; getSignInIntent and signOut dereference it with !!, so
     * calling either first throws NullPointerException.
     */
    private var signInClient: GoogleSignInClient? = null
    private val registrationService: AppRegistrationService =
        JsServiceFactory.instance.getService(
            AppRegistrationService::class.java,
            JS.instance.networkConfigHelper.defaultRetrofit
        )

    override fun configure() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        signInClient = GoogleSignIn.getClient(context, gso)
    }

    override fun getSignInIntent(): Intent =
        signInClient!!.signInIntent

    /**
     * Does not use signInClient, so it works without configure; the returned task carries either
     * the account or the sign-in error.
     */
    override fun getSignInResult(data: Intent?): Task<GoogleSignInAccount>? =
        GoogleSignIn.getSignedInAccountFromIntent(data)

    override fun requestSocialProfile(
        params: MutableMap<String, String>,
        listener: GoogleSignInHandler.SocialSignInListener
    ) {
        val call = JsCall(
            registrationService.requestSocialProfileData(params), JS.instance
        )
        // Shares the tag used by LoginDataSourceImpl.loginUser.
        call.tag = "request_tag_login"
        call.enqueue(SocialProfileCallback(listener))
    }

    override fun signOut() {
        signInClient!!.signOut()
    }

    private class SocialProfileCallback(private val listener: GoogleSignInHandler.SocialSignInListener) :
        JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, actionId: Int, debug: String?) {
            // A null response gives the listener null; a body of another type throws
            // ClassCastException here instead of reaching onSignInFailure.
            listener.onSignInSuccess(response?.body() as SocialSignInResponse?)
        }

        override fun onFailure(call: Call<*>?, e: Throwable?, actionId: Int, debug: String?) {
            listener.onSignInFailure(e)
        }
    }
}
