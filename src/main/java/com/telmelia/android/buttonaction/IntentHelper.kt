/*
 * Launches outside activities for the app: its own store page and a mail chooser. Each intent is
 * checked with resolveActivity before it is started, and when nothing can handle it a short toast
 * is shown from the given string resource, or nothing happens when that resource is 0.
 */
package com.telmelia.android.buttonaction

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.utils.Logger2

object IntentHelper {

    /**
     * Lets startActivityOrToast show the toast through runOnUiThread.
     */
    private class ToastRunnable(
        private val activity: Activity,
        private val messageRes: Int
    ) : Runnable {

        override fun run() {
            Toast.makeText(activity, activity.getString(messageRes), Toast.LENGTH_SHORT).show()
        }

    }

    @JvmStatic
    fun openMarketPage(activity: Activity) {
        // Passing 0 means a missing store app fails silently; exceptions thrown while building or
        // starting the intent are only printed.
        try {
            val intentMarket = Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.packageName))
            intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityOrToast(activity, intentMarket, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun sendMail(activity: Activity?, subject: String?, body: String?, vararg toAddresses: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        // Recipients go in as an array extra; the chooser lists apps that handle the rfc822 type.
        intent.putExtra(Intent.EXTRA_EMAIL, toAddresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.type = "message/rfc822"
        val chooserIntent = Intent.createChooser(intent, "Send mail...")
        startActivityOrToast(activity, chooserIntent, R.string.email_activity_resolution_fail)
    }

    @JvmStatic
    fun sendMailFiltered(activity: Activity?, filterPattern: String?, subject: String?, body: String?, vararg toAddresses: String?) {
        // Any non-null address containing filterPattern as a substring cancels the whole mail, not
        // just that recipient; a null pattern never cancels.
        for (address in toAddresses) {
            Logger2.info("CommonUtils", "mail() $address")
            if (address != null && filterPattern != null && address.contains(filterPattern)) {
                Logger2.info("TestActivity", "filterPattern found. Thus, mail will not be sent.")
                return
            }
        }
        sendMail(activity, subject, body, *toAddresses)
    }

    /**
     * A null activity makes this do nothing.
     */
    private fun startActivityOrToast(activity: Activity?, intent: Intent, messageRes: Int) {
        if (activity != null) {
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else if (messageRes != 0) {
                activity.runOnUiThread(ToastRunnable(activity, messageRes))
            }
        }
    }

    /**
     * Returns true when the code is one of 1, 4, 7 or 9 (case-insensitive comparison).
     */
    fun isSpecialCode(code: String?) =
            "1".equals(code, true) || "4".equals(code, true) ||
                    "7".equals(code, true) || "9".equals(code, true)

}
