/*
 * Makes the activity's loading component visible with a text message and hides its progress bar
 * when one exists. Any exception, such as a missing loading view, is printed and swallowed.
 */
package com.telmelia.android.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.telmelia.android.R

object LoadingIndicator {

    @JvmStatic
    fun showLoading(activity: Activity, message: String?) {
        try {
            val view = activity.findViewById<View>(R.id.loading_cmp)

            view.visibility = View.VISIBLE
            if (view.findViewById<View>(R.id.progress_bar) != null) {
                view.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            }
            // The progress text view is required, unlike the progress bar; if it is missing, the
            // exception is caught below.
            view.findViewById<View>(R.id.progress_text).visibility = View.VISIBLE
            (view.findViewById<View>(R.id.progress_text) as TextView).text = message
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
