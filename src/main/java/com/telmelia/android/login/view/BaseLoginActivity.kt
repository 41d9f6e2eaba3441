/*
 * Implements LoginView for login activities. Each navigation method starts its target activity and
 * applies the same slide-in-right/slide-out-left transition. Progress goes through the shared
 * JsProgressDialog, and errors appear as a long Snackbar on the content view. readIntentExtras
 * hands the launch extras to the presenter, so it must run after the presenter exists; otherwise
 * the ?. calls drop them.
 */
package com.telmelia.android.login.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.registration.regnew.RegistrationActivity
import com.telmelia.android.ui.JsProgressDialog

abstract class BaseLoginActivity<V: LoginView, P: BaseLoginPresenter<V>> : BaseActivity<V, P>(), LoginView {

    /**
     * Copies of the launch extras, kept to be forwarded to the presenter; getUsername exposes the
     * username to subclasses.
     */
    private var intermediateLogin: Boolean = false
    private var membership: Boolean = false
    private var username: String? = ""
    private var profileChecksum: String? = ""

    override fun openRegistration() {
        RegistrationActivity.start(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun finishActivity() {
        finish()
    }

    protected fun getUsername(): String? {
        return username
    }

    /**
     * A null intent keeps the defaults of false and empty strings, and those are still forwarded.
     * Missing string extras arrive as null.
     */
    protected fun readIntentExtras() {
        val i = intent
        if (null != i) {
            intermediateLogin = i.getBooleanExtra("is_intermediate_login", false)
            username = i.getStringExtra("username")
            profileChecksum = i.getStringExtra("profilechecksum")
            membership = i.getBooleanExtra("is_membership", false)
        }
        presenter?.prefillUsername(username)
        presenter?.setIntermediateLogin(intermediateLogin)
        presenter?.setProfileChecksum(profileChecksum)
        presenter?.setMembership(membership)
    }

    override fun openMyJs() {
        MyJsActivity.start(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun showProgress() {
        JsProgressDialog.showDialog(this, null)
    }

    /**
     * The message must be non-null. The Snackbar text may wrap to three lines, and nothing is
     * shown when the activity has no window.
     */
    override fun showError(message: String?) {
        if (window != null) {
            val snackbar = Snackbar.make(window.decorView.findViewById<View>(android.R.id.content)!!, message!!, Snackbar.LENGTH_LONG)
            val mainTextView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
            mainTextView.maxLines = 3
            snackbar.show()
        }
    }

    override fun openWelcomeWebView() {
        MPWelcomeWebViewActivity.startWithFlow(this, false, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Sends an implicit broadcast with action com.JS.LOGIN and no extras; handleLoginSuccess calls
     * this before anything else.
     */
    override fun sendLoginBroadcast() {
        val i = Intent()
        i.action = "com.JS.LOGIN"
        sendBroadcast(i)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun hideProgress() {
        JsProgressDialog.dismissDialog()
    }

    override fun openSocialRegistration(profileData: SocialProfileResponse?) {
        RegistrationActivity.startWithSocialData(this, profileData)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openMyJsWithRedirect(profileChecksum: String?) {
        MyJsActivity.startWithChecksum(this, profileChecksum)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object
}
