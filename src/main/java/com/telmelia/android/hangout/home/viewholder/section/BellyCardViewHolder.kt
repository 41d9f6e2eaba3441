/*
 * Fills a card with a title, a subtitle and an optional action label from a HangoutListComponents
 * item, and turns a tap anywhere on the card into a tracked navigation. Each construction tracks a
 * render event, and each tap tracks a click event, both through the shared event tracker under the
 * same category string. A tap starts the welcome web view flow from the view's context, which must
 * be an Activity, and then applies a right-to-left slide transition.
 */
package com.telmelia.android.hangout.home.viewholder.section

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.hangout.common.HangoutSection
import com.telmelia.android.hangout.model.HangoutListComponents
import com.telmelia.android.myjs.viewholder.MyJsViewHolder

class BellyCardViewHolder(private val rootView: View) : MyJsViewHolder<HangoutSection>(rootView), View.OnClickListener {
    init {
        rootView.setOnClickListener(this)
        trackEvent("F2_Event_MemCard_Render")
    }

    override fun bind(item: HangoutSection?) {
        // Null, or any other HangoutSection type, leaves every view unchanged.
        if (item is HangoutListComponents) {
            rootView.findViewById<TextView>(ViewIds.txvTitle).text = item.title
            rootView.findViewById<TextView>(ViewIds.txvSubTitle).text = item.subtitle
            // The action button is made visible only when a cta is present, and hidden otherwise.
            item.cta?.run {
                rootView.findViewById<TextView>(ViewIds.btnAction).apply {
                    visibility = View.VISIBLE
                    text = label
                }
            } ?: run {
                rootView.findViewById<TextView>(ViewIds.btnAction).visibility = View.GONE
            }
        }
    }

    fun trackEvent(action: String) {
        JS.getInstance().factory.eventTracker.trackEvent(action, "MilanSamaroh_MatchHour", null, null)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            trackEvent("F2_Event_MemCard_Click")
            MPWelcomeWebViewActivity.startWithFlow(v.context as Activity, true, "Hangout_Belly_card")
            ((v.context) as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
