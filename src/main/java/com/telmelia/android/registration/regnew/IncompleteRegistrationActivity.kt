/*
 * Screen for a user whose registration is unfinished, offering to continue or to log out. The
 * presenter is built from services in the shared factory; the Next button asks it to decide, and
 * it replies through navigateToRegistration or showError. Screen analytics are sent on every
 * onResume, so each return to the foreground is counted.
 */
package com.telmelia.android.registration.regnew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.mvp.BaseActivity

class IncompleteRegistrationActivity : BaseActivity<IncompleteRegistrationView, IncompleteRegistrationPresenter>(),
        IncompleteRegistrationView {


    override fun createPresenter(): IncompleteRegistrationPresenter {
        return IncompleteRegistrationPresenterImpl(JS.getInstance().factory.registrationApi,
                JS.getInstance().factory.stringResolver,
                JS.getInstance().factory.sessionManager)
    }

    override fun navigateToRegistration() {
        RegistrationActivity.startFromIncomplete(this, true)
    }

    override fun showError(message: String?) {
        // The Snackbar is anchored to the content view; message!! throws on a null message.
        val contentView = window.decorView.findViewById<View>(android.R.id.content)!!
        val prvCall = Snackbar.make(contentView, message!!, Snackbar.LENGTH_LONG)
        val view = prvCall.view
        val snackbarTextId = R.id.snackbar_text
        val textView = view.findViewById<TextView>(snackbarTextId)!!
        // Lets longer error texts wrap to three lines in the Snackbar.
        textView.maxLines = 3
        prvCall.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_incomplete_registration)

        findViewById<Button>(R.id.btnNext)!!.setOnClickListener { presenter!!.onNextClicked() }
        // Logout runs the navigator's logout, then the presenter's session logout, then closes
        // this screen.
        findViewById<TextView>(R.id.tv_logout)!!.setOnClickListener(View.OnClickListener {
            ActivityNavigator.logout(this@IncompleteRegistrationActivity)
            presenter!!.logout()
            finish()
        })
    }

    override fun onResume() {
        super.onResume()
        presenter!!.sendScreenAnalytics()
    }

    companion object {

        /**
         * The intent is built with the application context but started from the given activity, so
         * it opens in that activity's task.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity.applicationContext,
                    IncompleteRegistrationActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
