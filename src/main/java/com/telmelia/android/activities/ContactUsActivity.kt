/*
 * Shows a help screen after phone verification fails, with try-again, call and email actions built
 * from a PhoneVerificationVO passed as "key_data". onCreate binds the views with ButterKnife
 * before any use, then fills the help line, email and working-hours text from the VO. Each tap is
 * tracked with the user's gender when login info exists. Try again and the hardware back key both
 * relaunch PhoneVerificationActivity with the same VO and finish this screen, and the menu offers
 * logout.
 */
package com.telmelia.android.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import butterknife.BindView
import butterknife.ButterKnife
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.buttonaction.IntentHelper
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.PhoneVerificationVO
import com.telmelia.android.phoneverification.PhoneVerificationActivity

class ContactUsActivity : BaseActivity(), View.OnClickListener {
    @BindView(R.id.miss_call_btn)
    @JvmField
    var contactUsLayout: AppCompatButton? = null

    @BindView(R.id.call_layout)
    @JvmField
    var callLayout: RelativeLayout? = null

    @BindView(R.id.email_layout)
    @JvmField
    var mailLayout: RelativeLayout? = null

    @BindView(R.id.snack_bar_container)
    @JvmField
    var mSnackView: RelativeLayout? = null

    @BindView(R.id.working_hours)
    @JvmField
    var workingMessage: TextView? = null

    @BindView(R.id.phone_num)
    @JvmField
    var helpCall: TextView? = null

    @BindView(R.id.email)
    @JvmField
    var helpEmail: TextView? = null
    private var callHelper: DialerHelper? = null
    private var phoneVerification: PhoneVerificationVO? = null
    private var userSession: UserSessionStore? = null
    private var tracker: EventTracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_contact_us)
        ButterKnife.bind(this)
        userSession = JS.getInstance().factory.sessionManager
        tracker = JS.getInstance().factory.eventTracker
        val intent = intent
        // The extra is required, because a missing VO makes the following !! throw.
        phoneVerification =
            intent.getSerializableExtra("key_data") as PhoneVerificationVO?
        helpCall!!.text = phoneVerification!!.helpLine
        helpEmail!!.text = phoneVerification!!.helpEmail
        workingMessage!!.text = phoneVerification!!.workingMessage
        contactUsLayout!!.setOnClickListener(this)
        callLayout!!.setOnClickListener(this)
        mailLayout!!.setOnClickListener(this)
        setupActionBar()
        callHelper = DialerHelper()
    }

    /**
     * Nothing is sent when no login info exists. The subject embeds the username, and trim { it <=
     * ' ' } strips leading and trailing spaces and control characters, such as a trailing newline,
     * from the address.
     */
    private fun emailSupport() {
        val data = userSession!!.getUserLoginInfo()
        if (data != null) {
            val subject = "Couldn't verify phone number for(" + data.username + ")"
            val helpEmail = phoneVerification!!.helpEmail!!.trim { it <= ' ' }
            val recipient = arrayOf(helpEmail)
            IntentHelper.sendMail(this, subject, null, *recipient)
        }
    }

    private fun setupActionBar() {
        title = getString(R.string.verify_num)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * The event is silently dropped when no login info exists.
     */
    private fun trackTap(value: String) {
        val data = userSession!!.getUserLoginInfo()
        if (data != null) {
            tracker!!.trackEvent(
                "Phone verification error screen",
                value, data.gender, null
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.miss_call_btn -> {
                trackTap("Tap on try again")
                val phoneNumberIntent = Intent(
                    this,
                    PhoneVerificationActivity::class.java
                )
                // The same VO is passed back so the verification screen can start again with the
                // same data.
                phoneNumberIntent.putExtra("key_data", phoneVerification)
                startActivity(phoneNumberIntent)
                finish()
            }
            R.id.email_layout -> { // send mail
                emailSupport()
                trackTap("Tap on email")
            }
            R.id.call_layout -> { // placecall
                // The help line is trimmed the same way as the email address before dialing.
                callHelper!!.call(
                    this, phoneVerification!!.helpLine!!.trim { it <= ' ' }, false
                )
                trackTap("Tap on number")

            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        userSession!!.setScreenViewCount(userSession!!.getScreenViewCount() + 1)
        tracker!!.trackScreen("Phone verification error screen")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.phone_verification_menu, menu)
        return true
    }

    /**
     * The back key relaunches verification just as try again does, then still passes the event to
     * the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val phoneNumberIntent = Intent(
                this,
                PhoneVerificationActivity::class.java
            )
            phoneNumberIntent.putExtra("key_data", phoneVerification)
            startActivity(phoneNumberIntent)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true for every item, including ones not handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_logout -> {
                ActivityNavigator.logout(this)
                finish()
                return true
            }
        }
        return true
    }

    /**
     * Forces the logout item visible each time the menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.menu_logout)
        item.isVisible = true
        return true
    }
}
