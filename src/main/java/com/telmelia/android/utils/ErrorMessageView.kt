/*
 * Shows one or more error rows inside a container view of an activity, slides the container in,
 * and hides it again after three seconds unless `persistent` is set. The companion's static entry
 * points check the message and the activity, call showActionMessage when a ContactDialogManager is
 * obtained, and post an ErrorShowTask to the UI thread. That task builds a fresh, non-persistent
 * instance and calls showErrors. The instance methods narrow from showDefaultError through
 * showErrorOfTypeMessages to showErrors, filling in the default layout and icon on the way. If the
 * container is already shown, new messages are dropped rather than merged.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.buttonaction.ContactDialogManager
import com.telmelia.android.config.SectionConfig

class ErrorMessageView(
    private val activity: Activity,
    private val containerId: Int,
    private var persistent: Boolean = false
) {
    /**
     * The container is offset 60 pixels upward and slides to its place over 300 ms. The hide
     * animation reverses that same offset and is handed to the runnable so it is applied when the
     * container is hidden.
     */
    private fun slideInAndAutoHide(linearLayout: LinearLayout) {
        val from1 = TranslateAnimation(0f, 0f, -60f, 0f)
        from1.duration = 300
        from1.interpolator = AccelerateInterpolator(0.5f)
        
        val animation1 = TranslateAnimation(0f, 0f, 0f, -60f)
        animation1.duration = 300
        animation1.interpolator = AccelerateInterpolator(0.5f)
        
        linearLayout.animation = from1
        linearLayout.bringToFront()
        linearLayout.visibility = View.VISIBLE
        // A persistent container gets no delayed hide, so it stays visible until other code hides
        // it.
        if (!persistent) {
            Handler(Looper.getMainLooper()).postDelayed(AutoHideRunnable(linearLayout, animation1), 3000)
        }
    }
    fun showErrors(errorLayout: Int, icon: Int, vararg msg: String) {
        AppLogger.info("ERROR MESSAGE", activity.toString())
        val errorContainer = activity.findViewById<LinearLayout>(containerId)
        errorContainer?.let {
            val errorContainer = it
            // isShown is true only while the view and all its ancestors are visible. A message
            // that arrives during the three-second display is therefore ignored, not queued.
            if (!errorContainer.isShown) {
                errorContainer.removeAllViews()
                for (message in msg) {
                    // The row is inflated with no parent, so its layout params come from the
                    // addView call below.
                    val view = activity.layoutInflater.inflate(errorLayout, null)
                    view.findViewById<TextView>(R.id.error_message)!!.text = message
                    view.findViewById<ImageView>(R.id.ivMessageIcon)!!.setImageResource(icon)
                    // Each row is inserted at index 0, so the last message in `msg` ends up at the
                    // top. The `!!` calls throw if the row layout lacks either id.
                    errorContainer.addView(view, 0, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
                    view.visibility = View.VISIBLE
                }
                
                slideInAndAutoHide(errorContainer)
            }
        }
    }
    /**
     * The icon type's `value` is used directly as the drawable resource id.
     */
    fun showErrorOfTypeMessages(type: SectionConfig.IconType, vararg msg: String) {
        showErrors(R.layout.error_message_layout, type.value, *msg)
    }
    fun showDefaultError(vararg msg: String) {
        showErrorOfTypeMessages(SectionConfig.IconType.IC_ERROR, *msg)
    }
    /**
     * Runs on the main looper after the delay and hides the container with GONE, so it no longer
     * takes up layout space.
     */
    private class AutoHideRunnable(private val layout: LinearLayout, private val animation: Animation) : Runnable {
        override fun run() {
            layout.animation = animation
            layout.visibility = View.GONE
        }
    }
    companion object {
        /**
         * A null or empty message, or a null activity, does nothing at all. Only a
         * NullPointerException from posting to the UI thread is caught.
         */
        fun showError(activity: Activity?, containerId: Int, errorLayout: Int, icon: Int, msg: String?) {
            if (!msg.isNullOrEmpty() && activity != null) {
                AppLogger.warn("ERROR MESSAGE", "showError() MSG :> $msg")
                
                // Dismiss any dialogs before showing error
                val contactDialogManager: ContactDialogManager? = ContactDialogManager.obtain(activity)
                if (contactDialogManager != null) {
                    contactDialogManager.showActionMessage()
                }
                
                try {
                    activity.runOnUiThread(ErrorShowTask(activity, containerId, errorLayout, icon, msg))
                } catch (exception: NullPointerException) {
                    exception.printStackTrace()
                }
            }
        }
        fun showErrorWithIcon(activity: Activity?, containerId: Int, icon: Int, msg: String?) {
            showError(activity, containerId, R.layout.error_message_layout, icon, msg)
        }
        fun showErrorInLayout(activity: Activity?, icon: Int, msg: String?) {
            showErrorWithIcon(activity, R.id.error_message_layout, icon, msg)
        }
        /**
         * A null type falls back to IC_ERROR.
         */
        fun showErrorOfType(activity: Activity?, type: SectionConfig.IconType?, msg: String?) {
            showErrorInLayout(activity, (type ?: SectionConfig.IconType.IC_ERROR).value, msg)
        }
        
        /**
         * Captures the arguments so the view lookup and inflation happen on the UI thread. Because
         * the instance it creates is non-persistent, errors shown this way always auto-hide.
         */
        private class ErrorShowTask(
            private val activity: Activity,
            private val containerId: Int,
            private val errorLayout: Int,
            private val icon: Int,
            private val msg: String
        ) : Runnable {
            override fun run() {
                ErrorMessageView(activity, containerId).showErrors(errorLayout, icon, msg)
            }
        }
    }
}
