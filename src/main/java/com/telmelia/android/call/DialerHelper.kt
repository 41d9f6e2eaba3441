/*
 * Opens the system dialer with a phone number from an Activity and then signals completion to a
 * listener. call wires the activity up first: it hands this helper to the activity if the activity
 * is DialerAware, and registers the activity as listener if it is a CallCompleteListener. It then
 * stores the activity and number and runs dial.
 */
package com.telmelia.android.call

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.telmelia.android.utils.Logger2

class DialerHelper: CallCompleteListener {
    private var activity: Activity? = null
    private var phoneNumber: String? = ""

    private var listener: CallCompleteListener? = null

    @SuppressLint("MissingPermission")
    private fun dial() {
        if (phoneNumber != null && activity != null) {
            Logger2.log("CommonUtils", "call() VALUE:> " + phoneNumber)
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:" + phoneNumber)
            // The check avoids starting an intent that no installed app can handle.
            if (callIntent.resolveActivity(activity!!.packageManager) != null) {
                activity!!.startActivity(callIntent)
            }
        }
        // This runs even when nothing was dialed, so the listener hears back after every call()
        // attempt.
        listener?.onCallFinished()

    }

    fun call(activity: Activity?, number: String?, isPostWEPCall: Boolean) {
        if (activity is DialerAware)
            activity.attachDialer(this)
        // A listener set earlier is replaced only when the activity itself implements the
        // interface.
        if (activity is CallCompleteListener)
            setListener(activity)
        this.activity = activity
        this.phoneNumber = number
        dial()
    }

    fun callUnlessContains(activity: Activity?, remove: String?, phoneNumber: String?) {
        // A matching number returns before call. It dials nothing and notifies no listener. A null
        // number or null remove still goes on to dial.
        if (phoneNumber != null && remove != null && phoneNumber.contains(remove)) {
            return
        }
        call(activity, phoneNumber, false)
    }

    fun setListener(listener: CallCompleteListener?) {
        this.listener = listener
    }

    override fun onCallFinished() {
        listener?.onCallFinished()
    }
}
