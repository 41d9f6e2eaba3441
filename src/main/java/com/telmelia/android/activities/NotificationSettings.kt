/*
 * Settings screen with two switches. One is the push-notification status stored on the server; the
 * other is a notification-sound flag kept in UserSessionStore. onCreate sets both switches from
 * the local store and then fetches the server status behind a progress dialog.
 * onNotificationStatus applies that status to the first switch. User taps on the notification
 * switch send "Y" or "N" to the server, and taps on the sound switch write to the store. Both
 * flags are companion fields, so all instances share them.
 */
package com.telmelia.android.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.callbacks.SnackBarNotificationCallback
import com.telmelia.android.callbacks.SnackBarStatusCallback
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.models.NotificationStatus
import com.telmelia.android.models.TemplateStaticPages
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.NotificationService
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.StaticPagesView

class NotificationSettings : BaseActivity(), StaticPagesView, CompoundButton.OnCheckedChangeListener {
    /**
     * This field and the two switches below are injected by ButterKnife.bind in onCreate and stay
     * null until then.
     */
    @JvmField
    @BindView(R.id.snackView)
    var mSnackView: LinearLayout? = null

    private var unbinder: Unbinder? = null
    /**
     * Assigned in onCreate. onStart and the sound toggle use it through !!.
     */
    private var settings: UserSessionStore? = null
    @JvmField
    @BindView(R.id.ivToggleSwitch)
    var toggleSwitch: SwitchCompat? = null
    @JvmField
    @BindView(R.id.ivToggleSwitchNotificationSound)
    var mToggleSwitchNotificationSound: SwitchCompat? = null

    /**
     * Shows a progress dialog and then requests the current status with no parameters. The result
     * is handled by SnackBarNotificationCallback.
     */
    private fun loadNotificationStatus() {
        JsProgressDialog.showDialog(this, null)
        val callback = SnackBarNotificationCallback(this)
        val service = JsServiceFactory.getInstance().getService(NotificationService::class.java, JS.getInstance().networkConfigHelper
                .defaultRetrofit)

        val call = JsCall(service.initNotificationStatus(), this)
        call.enqueue(callback)
    }

    private fun setupActionBar() {
        setTitle("Notification settings")
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }

    /**
     * Sends an event only when ScreenNames.screenNames is non-empty. The label is the logged-in
     * user's gender, or the literal "Uregistered" when there is no login info. A login with a null
     * gender throws at gender!!.
     */
    private fun trackTap(tapInfo: String) {
        val screenNames = ScreenNames.screenNames
        if (screenNames != null && screenNames.size > 0) {
            val currentUser = JS.getInstance().factory.userSessionStore
            val login = currentUser.getUserLoginInfo()
            var gender: String? = "Uregistered"
            if (login != null) {
                gender = login.gender!!
            }
            JS.getInstance().factory.eventTracker.trackEvent("Notification settings", tapInfo, gender, null)

        }
    }

    /**
     * Sends the stored registration id together with the requested status. The callback receives
     * the status too, so it knows which value was asked for.
     */
    private fun updateNotificationStatus(status: String) {
        JsProgressDialog.showDialog(this, null)
        val params = HashMap<String, String>()
        params["registrationid"] = JS.getInstance().factory.userSessionStore.getRegistrationId()
        params["notificationStatus"] = status
        val callback = SnackBarStatusCallback(this, status)
        AppUtils2.removeNullValuesStrict(params)
        val service = JsServiceFactory.getInstance().getService(NotificationService::class.java, JS.getInstance().networkConfigHelper
                .defaultRetrofit)
        val call = JsCall(service.updateNotificationStatus(params), this)
        call.enqueue(callback)
    }

    companion object {
        /**
         * isNotificationEnabled holds the last server status, or the last value sent by a tap. A
         * tap flips it before the server replies.
         */
        private var isNotificationEnabled: Boolean = false
        private var isSoundEnabled: Boolean = false
    }

    /**
     * Skipped while finishing, so a late response does not touch a closing screen. Only a
     * non-empty "Y" in any letter case turns the switch on; null, empty, "N" or anything else
     * turns it off. Example: "y" gives true.
     */
    override fun onNotificationStatus(status: NotificationStatus?) {
        if (isFinishing) return
        var isEnabled = false
        if (status != null) {
            val enabled = status.status
            isEnabled = !TextUtils.isEmpty(enabled) && "Y".equals(enabled, ignoreCase = true)
        }
        toggleSwitch!!.isChecked = isEnabled
        isNotificationEnabled = isEnabled
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Does nothing until the snack view is bound. A null message throws at message!!. The text may
     * wrap to two lines.
     */
    override fun showSnackbar(message: String?) {
        if (mSnackView != null) {
            val snack = Snackbar.make(mSnackView!!, message!!, Snackbar.LENGTH_LONG)
            val view = snack.view
            val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
            textView.maxLines = 2
            snack.show()
        }
    }

    override fun onCheckedChanged(button: CompoundButton, isEnabled: Boolean) {
        // Changes to isChecked made in code, in onCreate and onNotificationStatus, also reach this
        // listener. This guard keeps them from sending requests or writing settings.
        if (!button.isPressed) return
        when (button.id) {
            R.id.ivToggleSwitch -> {
                trackTap("Tap on checkbox")
                // The choice comes from the stored flag, not from the isEnabled argument, so the
                // request always sends the opposite of the last known state.
                if (isNotificationEnabled) {
                    updateNotificationStatus("N")
                    isNotificationEnabled = false
                } else {
                    updateNotificationStatus("Y")
                    isNotificationEnabled = true
                }
            }
            R.id.ivToggleSwitchNotificationSound ->
                if (isSoundEnabled) {
                    isSoundEnabled = false
                    settings!!.setNotificationSoundEnabled(false)
                } else {
                    isSoundEnabled = true
                    settings!!.setNotificationSoundEnabled(true)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notification_settings)
        unbinder = ButterKnife.bind(this)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        settings = JS.getInstance().factory.userSessionStore
        // Both reads throw if the store returns null.
        val notificationState = settings!!.getNotificationEnabled()!!
        val notificationSoundState = settings!!.isNotificationSoundEnabled()!!
        toggleSwitch!!.isChecked = notificationState
        toggleSwitch!!.setOnCheckedChangeListener(this)
        mToggleSwitchNotificationSound!!.isChecked = notificationSoundState
        mToggleSwitchNotificationSound!!.setOnCheckedChangeListener(this)
        isSoundEnabled = notificationSoundState
        setupActionBar()
        loadNotificationStatus()
    }

    override fun onDestroy() {
        // Bindings are released before the superclass tears down the activity.
        unbinder!!.unbind()
        super.onDestroy()
    }

    /**
     * Returns true for every item, so no menu item reaches the superclass handler. Home also
     * finishes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> return true
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Adds one to the same session-wide activity-start counter used by other screens.
        settings!!.setActivityStartCount(settings!!.getActivityStartCount() + 1)
    }

    override fun onPagesLoaded(body: TemplateStaticPages?) {}
}
