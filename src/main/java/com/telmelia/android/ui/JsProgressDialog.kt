/*
 * Keeps one shared progress dialog in the companion object, so at most one instance exists at a
 * time across all callers. The show methods reuse that instance while it belongs to the same
 * activity, and otherwise build a new one bound to that activity. dismissDialog and cancelDialog
 * close the instance and clear the shared reference, so the next show call builds a new one. Every
 * instance starts with the transparent color as its root background; setThemeAndShowDialog can
 * recolor it before showing.
 */
package com.telmelia.android.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.RelativeLayout

class JsProgressDialog @JvmOverloads constructor(appCtx: Context, cancelable: Boolean = false) : Dialog(appCtx, com.telmelia.android.R.style.JsProgressDialogTheme) {

    /**
     * Root of the inflated layout; it is the only view this class changes, and only through its
     * background color.
     */
    private val mRootLayout: RelativeLayout

    init {
        setContentView(com.telmelia.android.R.layout.js_progress_dialog)
        mRootLayout = findViewById(com.telmelia.android.R.id.rlDialog)
        // Every new instance starts transparent, whichever show method created it.
        val color = appCtx.resources.getColor(com.telmelia.android.R.color.transparent)
        mRootLayout.setBackgroundColor(color)
    }

    private fun setBackgroundColor(color: Int) {
        mRootLayout.setBackgroundColor(color)
    }

    fun setMessage(message: CharSequence?) {

    }


    companion object {
        /**
         * Shared by every caller; it is set only by the show methods and cleared only by
         * dismissDialog or cancelDialog.
         */
        private var singleObj: JsProgressDialog? = null

        @JvmStatic
        fun setDialogCancelable() {
            singleObj?.setCancelable(false)
        }

        @JvmStatic
        fun setDialogCancelableTrue() {
            singleObj?.setCancelable(true)
        }

        /**
         * Shows the dialog for the given activity unless the activity is finishing.
         */
        @JvmStatic
        fun showDialog(activity: Activity, message: String?) {
            if (activity.isFinishing) return
            // Identity comparison, so a different Activity object always gets a new dialog tied to
            // its own window instead of reusing one bound to the old window.
            if (singleObj == null || singleObj!!.ownerActivity !== activity) {
                singleObj = JsProgressDialog(activity)
                singleObj!!.setOwnerActivity(activity)
            }
            try {
                singleObj!!.setMessage(message)
                singleObj!!.show()
            } catch (e: Exception) {
                singleObj = JsProgressDialog(activity)
                singleObj!!.setOwnerActivity(activity)
                singleObj!!.setMessage(message)
                singleObj!!.show()
            }

        }

        @JvmStatic
        fun showDialog(activity: Activity, message: String?, showDialog: Boolean) {
            if (activity.isFinishing) return
            // The flag is only passed when a new instance is created; an instance already owned by
            // this activity is reused as it is.
            if (singleObj == null || singleObj!!.ownerActivity !== activity) {
                singleObj = JsProgressDialog(activity, showDialog)
                singleObj!!.setOwnerActivity(activity)
            }
            try {
                singleObj!!.setMessage(message)
                singleObj!!.show()
            } catch (e: Exception) {
                singleObj = JsProgressDialog(activity, showDialog)
                singleObj!!.setOwnerActivity(activity)
                singleObj!!.setMessage(message)
                singleObj!!.show()
            }

        }

        @JvmStatic
        fun setThemeAndShowDialog(activity: Activity, message: String?, color: Int) {
            // The color goes only to the instance that exists before the call; if showDialog then
            // builds a new one (first use, another activity, or a failed show), that one stays
            // transparent.
            if (singleObj != null)
                singleObj!!.setBackgroundColor(color)
            showDialog(activity, message)
        }

        /**
         * Dismiss the dialog and release the internal instance of dialog.
         */
        @JvmStatic
        fun dismissDialog() {
            try {
                // The instance is dismissed even while the owner activity is finishing, so its
                // window is not left behind.
                if (singleObj == null) return
                singleObj!!.dismiss()
                singleObj = null
            } catch (e: Exception) {
                // A failure here leaves singleObj set, so isDialogShowing may still see the old
                // instance.
                e.printStackTrace()
            }

        }

        @JvmStatic
        val isDialogShowing: Boolean
            get() = singleObj != null && singleObj!!.isShowing

        @JvmStatic
        fun cancelDialog() {
            // The owner is read before the try block, so it is null when no instance exists.
            val cntx = if (singleObj != null) singleObj!!.ownerActivity else null
            try {
                // Unlike dismissDialog, this returns without cancelling while the owner activity
                // is finishing, and singleObj keeps the old instance.
                if (singleObj == null || cntx != null && cntx.isFinishing) return
                singleObj!!.cancel()
                singleObj = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

}
