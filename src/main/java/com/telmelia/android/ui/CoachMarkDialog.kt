/*
 * Shows a caller-supplied view as a dialog styled by CoachMarkTheme that closes when the view is
 * tapped, and holds string keys that callers can use to tell coach marks apart.
 */
package com.telmelia.android.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.telmelia.android.R

class CoachMarkDialog(activity: Activity, view: View, listener: DialogInterface.OnDismissListener?) : Dialog(activity, R.style.CoachMarkTheme) {
    init {
        setContentView(view)
        // The whole content view is the dismiss target, so any tap on it closes the dialog and
        // then fires the dismiss listener.
        view.setOnClickListener { this@CoachMarkDialog.dismiss() }
        setOnDismissListener(listener)
    }

    companion object {
        const val COACHMARK_KEY_ACCEPTED_ME: String = "COACHMARK_KEY_ACCEPTED_ME"
        const val COACHMARK_KEY_EDIT_PROFILE: String = "COACHMARK_KEY_EDIT_PROFILE"
        const val COACHMARK_KEY_SEARCH_FORM: String = "COACHMARK_KEY_SEARCH_FORM"
        /**
         * The stored value is COACHMARK_KEY_JS_CALL, not the constant's name, so code that
         * compares raw strings must use that value.
         */
        const val COACHMARK_KEY_VIDEO_CHAT: String = "COACHMARK_KEY_JS_CALL"
        const val COACHMARK_KEY_PROFILE_PAGE: String = "COACHMARK_KEY_PROFILE_PAGE"
        const val COACHMARK_KEY_INTEREST_SENT: String = "COACHMARK_KEY_INTEREST_SENT"
        const val COACHMARK_VIDEO_LISTING: String = "COACHMARK_VIDEO_LISTING"
        const val COACHMARK_KEY_MYJS: String = "COACHMARK_KEY_MYJS"
        const val COACHMARK_KEY_SRP: String = "COACHMARK_KEY_SRP"
    }
}
