package com.telmelia.android.buttonaction

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the mail app for a contact's e-mail address from the contact layer. An address that still
 * holds the mask character is a hidden contact and opens nothing.
 */
object MailHelper {
    @JvmStatic
    fun composeMail(activity: Activity?, mask: String?, subject: String?, body: String?, address: String?) {
        if (activity == null || address.isNullOrEmpty()) return
        if (mask != null && address.contains(mask)) return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
