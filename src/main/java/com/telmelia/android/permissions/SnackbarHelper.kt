/*
 * Creates and shows Material Snackbars on a container view, with the message text vertically
 * centred, left-aligned and limited to four lines. The variants differ only in duration (long,
 * indefinite or short), and the remaining functions are aliases that delegate to them. Every
 * function shows the bar before returning it, so callers can still change or dismiss it through
 * the returned object.
 */
package com.telmelia.android.permissions

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R

object SnackbarHelper {

    @JvmStatic
    fun showSnackbar(gContainerView: View?, string: String?): Snackbar {
        // A null view or text throws a NullPointerException here, and the same holds for every
        // variant.
        val bar = Snackbar.make(gContainerView!!, string!!, Snackbar.LENGTH_LONG)
        val sbView = bar.view
        // Looks up the message view by Material's snackbar_text id; the cast throws if that id
        // does not resolve to a TextView.
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        val actionView = sbView.findViewById<View>(R.id.snackbar_action) as TextView
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        textView.maxLines = 4
        bar.show()
        return bar
    }

    @JvmStatic
    fun showLongSnackbar(gContainerView: View?, string: String?): Snackbar {
        // Same setup and LENGTH_LONG duration as showSnackbar.
        val bar = Snackbar.make(gContainerView!!, string!!, Snackbar.LENGTH_LONG)
        val sbView = bar.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        val actionView = sbView.findViewById<View>(R.id.snackbar_action) as TextView
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        textView.maxLines = 4
        bar.show()
        return bar
    }

    fun showIndefiniteSnackbar(gContainerView: View?, string: String?): Snackbar {
        val bar = Snackbar.make(gContainerView!!, string!!, Snackbar.LENGTH_INDEFINITE)
        val sbView = bar.view
        val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
        val actionView = sbView.findViewById<View>(R.id.snackbar_action) as TextView
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        textView.maxLines = 4
        bar.show()
        return bar
    }

    /** The same helper under the nested name some screens use (MessageHelper.SnackbarHelper). */
    @JvmStatic
    val SnackbarHelper: SnackbarHelper
        get() = this

    @JvmStatic
    fun show(gContainerView: View?, string: String?): Snackbar = showSnackbar(gContainerView, string)

    @JvmStatic
    fun showMessage(gContainerView: View?, string: String?): Snackbar = showSnackbar(gContainerView, string)

    @JvmStatic
    fun showShortSnackbar(gContainerView: View?, string: String?): Snackbar {
        // showSnackbar has already shown the bar with LENGTH_LONG; the duration is then switched
        // to LENGTH_SHORT and show is called a second time.
        val bar = showSnackbar(gContainerView, string)
        bar.duration = Snackbar.LENGTH_SHORT
        bar.show()
        return bar
    }

    @JvmStatic
    fun showBriefSnackbar(gContainerView: View?, string: String?): Snackbar = showShortSnackbar(gContainerView, string)
}
