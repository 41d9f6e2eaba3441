/*
 * A FrameLayout strip that inflates its own layout, shows live and join texts taken from the user
 * session store, and forwards taps on the join-now view to a single registered JoinNowListener.
 * Both constructors run the same setup, so the texts are read once at creation and do not refresh
 * later. The listener can be swapped at any time; hide clears it only when the caller passes the
 * listener currently registered.
 */
package com.telmelia.android.chat.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS

class HangoutLiveView : FrameLayout, View.OnClickListener {

    private var listener: JoinNowListener? = null

    interface JoinNowListener {
        fun onJoinNowClicked()
    }

    constructor(context: Context) : super(context) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_hangout_live, this)

        val userSessionStore = JS.getInstance().factory.userSessionStore
        view.findViewById<TextView>(R.id.txv_live_content).text = userSessionStore.getHangoutLiveText()
        view.findViewById<TextView>(R.id.txv_join_content).text = userSessionStore.getHangoutJoinText()
        // Only the join-now view is wired to this click handler; taps elsewhere on the strip are
        // not forwarded.
        view.findViewById<View>(R.id.txv_join_now).setOnClickListener(this)
    }

    fun setCallbackListener(listener: JoinNowListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        // With no listener registered the tap is ignored.
        listener?.onJoinNowClicked()
    }

    fun setListener(listener: JoinNowListener?) {
        this.listener = listener
    }

    /** The screen that hides the strip stops receiving its join-now taps. */
    fun hide(listener: JoinNowListener?) {
        if (this.listener === listener) {
            this.listener = null
        }
    }

}
