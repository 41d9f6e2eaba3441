/*
 * Keeps one progress dialog at a time in a companion-held instance tied to the Activity that
 * showed it, styled by JsProgressDialogTheme. show reuses the instance for the same Activity and
 * replaces it for a different one. dismiss drops the reference before dismissing, so the next show
 * always starts fresh.
 */
package com.telmelia.android.contactus

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.telmelia.android.R

/**
 * The context must be non-null, because the !! throws otherwise.
 */
class ProgressDialog2(context: Context?) : Dialog(context!!, R.style.JsProgressDialogTheme) {
    init {
        setContentView(R.layout.fragment_resend_verification_code)
    }

    fun setMessage(message: CharSequence?) {

    }

    companion object {
        private var instance: ProgressDialog2? = null

    fun isShowing(): Boolean {
            return if (instance != null && instance!!.isShowing) true else false
    }

        fun show(activity: Activity, message: String?) {
            if (activity.isFinishing) return

            // The owner is compared by identity, so a dialog is never reused across different
            // Activities.
            if (instance == null || instance!!.ownerActivity !== activity) {
                instance = ProgressDialog2(activity)
                instance!!.ownerActivity = activity
            }

            try {
                instance!!.setMessage(message)
                instance!!.show()
            } catch (e: Exception) {
                instance = ProgressDialog2(activity)
                instance!!.ownerActivity = activity
                instance!!.setMessage(message)
                instance!!.show()
            }

        }

        fun dismiss() {
            val ownerActivity = if (instance == null) null else instance!!.ownerActivity
            try {
                // The instance is released and dismissed even if the owner is finishing.
                if (instance == null) return
                val dialog = instance!!
                instance = null
                // The dismiss call is skipped only when the owner is already destroyed and the
                // dialog is not showing.
                if (ownerActivity == null || !ownerActivity.isDestroyed || dialog.isShowing) dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
