package com.telmelia.android.hangout.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.hangout.model.Snackbar

/**
 * The hangout home's sticky unlock bar: the page's snackbar (title, subtitle and a button) offering the event
 * pass. The button asks the listener to avail the pass; the bar shows progress while that runs and hides once
 * the pass is unlocked.
 */
class HangoutUnlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface UnlockListener {
        fun onAvailed(action: String)
    }

    private val title = TextView(context)
    private val subTitle = TextView(context)
    private val button = Button(context)
    private val progress = ProgressBar(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(title)
        addView(subTitle)
        addView(button)
        addView(progress)
        progress.visibility = View.GONE
        visibility = View.GONE
    }

    fun bindSnackbar(snackbar: Snackbar, listener: UnlockListener?) {
        title.text = snackbar.title
        subTitle.text = snackbar.subTitle
        button.text = snackbar.cta.label
        button.setOnClickListener { listener?.onAvailed(context.getString(R.string.availed)) }
    }

    fun showStickyBottom() {
        visibility = View.VISIBLE
    }

    fun hideStickyBottom() {
        visibility = View.GONE
    }

    fun startLoading() {
        button.isEnabled = false
        progress.visibility = View.VISIBLE
    }

    fun stopLoading() {
        button.isEnabled = true
        progress.visibility = View.GONE
    }

    /** The pass is unlocked: the bar goes away. */
    fun onUnlockPassClicked() {
        stopLoading()
        hideStickyBottom()
    }
}
