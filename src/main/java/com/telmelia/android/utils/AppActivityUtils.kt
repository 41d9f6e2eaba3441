/*
 * Opens the home screen and shows one-time coachmark dialogs. Each create method inflates a
 * coachmark layout, moves its tab_to_see_details view down by getCoachMarkOffset, then passes the
 * view to showCoachMark. showCoachMark asks the user session store whether the key was already
 * shown. If it was not, it builds a CoachMarkDialog whose dismiss listener records the key, so a
 * coachmark keeps appearing on each call until the user first dismisses it.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.ui.CoachMarkDialog

object AppActivityUtils {

    /** Opens the home screen (MyJsActivity); with clearTask it becomes the only screen of a new task. */
    fun openHome(activity: Activity, clearTask: Boolean) {
        if (clearTask) MyJsActivity.startClearingTask(activity) else MyJsActivity.start(activity)
    }
    /**
     * Returns 40% of the default display height in pixels, truncated: a 1920 px tall display gives
     * 768. Returns 0 when the window manager is null.
     */
    private fun getCoachMarkOffset(): Int {
        val wm: WindowManager? = JS.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var offset = 0
        if (wm != null) {
            val display = wm.defaultDisplay
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            offset = (metrics.heightPixels * 0.4f).toInt()
        }
        return offset
    }

    /**
     * A null activity returns null and leaves the store unchanged. The hint view gets full width
     * and a top margin equal to the offset, so it sits about 40% down the screen. When the session
     * has no added photo, the im_ss image shows the add-photo drawable instead.
     */
    @JvmStatic
    fun createEditProfileCoachMark(mActivity: Activity?): Dialog? {
        if (mActivity != null) {
            val layoutInflater = LayoutInflater.from(mActivity.applicationContext)
            val customView = layoutInflater.inflate(R.layout.coachmarks_edit_profile, null)
            val vg = customView as ViewGroup
            val offset = getCoachMarkOffset()
            val tabToSeeMsg = vg.findViewById<View>(R.id.tab_to_see_details)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.setMargins(0, offset, 0, 0)
            tabToSeeMsg.layoutParams = params
            if (!JS.getInstance().getFactory().userSessionStore.hasAddedPhoto()) (vg.findViewById<View>(
                R.id.im_ss
            ) as ImageView).setBackgroundResource(R.drawable.edu_add_photo1)
            return showCoachMark(mActivity, "COACHMARK_KEY_EDIT_PROFILE", vg)
        }
        return null
    }

    /**
     * Shows the coachmark provided, if not shown previously
     *
     * @param context    Activity
     * @param coachMarkkey Key Constant for Coachmark
     * @param coachmark    View to be used as a coachmark
     * @return the coachmark dialog if it was not shown before, null otherwise.
     */

    fun showCoachMark(context: Activity, coachMarkkey: String, coachmark: View?): Dialog? {
        val dismissListener = CoachMarkDismissListener(coachMarkkey)
        // A key already marked as shown returns null, and the listener above is only attached when
        // a dialog is built.
        if (!JS.getInstance().getFactory().userSessionStore.isCoachMarkShown(coachMarkkey)) {
            // The view must be non-null here or this throws; both create methods pass an inflated
            // layout.
            val dialog = CoachMarkDialog(context, coachmark!!, dismissListener)
            var showDialog = !context.isFinishing
            // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                showDialog = showDialog and !context.isDestroyed
            }
            if (showDialog) {
                if(dialog.window != null) {
                    // Without the dim flag, the activity behind the coachmark stays at full
                    // brightness.
                    dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    // Transparent window background around the coachmark view
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                dialog.show()
            }
            // The dialog is returned even when it was not shown because the activity was finishing
            // or destroyed.
            return dialog
        }
        return null
    }

    private class CoachMarkDismissListener(private val key: String) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface?) {
            JS.getInstance().getFactory().userSessionStore.markCoachMarkShown(key)
        }
    }

    fun createProfilePageCoachMark(mActivity: Activity?, isSelf: Boolean): Dialog? {
        if (mActivity != null) {
            val layoutInflater = LayoutInflater.from(mActivity.applicationContext)
            val customView = layoutInflater.inflate(R.layout.coachmarks_profile_page, null)
            val vg = customView as ViewGroup
            val offset = getCoachMarkOffset()
            val tabToSeeMsg = vg.findViewById<View>(R.id.tab_to_see_details)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // Unlike the edit-profile hint, this one wraps its width and sits 50 px from the left,
            // with a top margin of the offset plus AppUtils2.scaleToDpi(20, activity).
            params.setMargins(50, offset + AppUtils2.scaleToDpi(20, mActivity), 0, 0)
            tabToSeeMsg.layoutParams = params
            return showCoachMark(mActivity, "COACHMARK_KEY_PROFILE_PAGE", vg)
        }
        return null
    }
}
