/*
 * Shows up to three action buttons (send interest, accept, decline) under a profile's details and
 * passes taps to subclass handlers. bind first lets ProfileDetailsHolder fill the profile fields,
 * then bindButtons stores each button's TemplateButtonViewDetails in its view's tag. The click
 * listeners are set once in init and read that tag back, so a tap reports whatever the latest bind
 * stored.
 */
package com.telmelia.android.myjs.viewholder

import android.view.View
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails

abstract class ActionButtonsHolder(itemView: View) : ProfileDetailsHolder(itemView) {

    /**
     * Looked up once per holder; the cast throws if the layout lacks the id. These are declared
     * above init so they are assigned before the listeners are attached.
     */
    private var sendInterestView: TextView = itemView.findViewById<View>(R.id.tv_send_interest) as TextView
    private var acceptView: TextView = itemView.findViewById<View>(R.id.tv_accept_btn) as TextView
    private var declineView: TextView = itemView.findViewById<View>(R.id.tv_decline_btn) as TextView

    abstract fun onSendInterestClick(item: TemplateButtonViewDetails?)
    abstract fun onAcceptClick(item: TemplateButtonViewDetails?)
    abstract fun onDeclineClick(item: TemplateButtonViewDetails?)

    init {
        // The payload is read from the tag at tap time, so it can be null if bindButtons cleared
        // it.
        sendInterestView.setOnClickListener {
            onSendInterestClick(it.tag as TemplateButtonViewDetails?)
        }
        acceptView.setOnClickListener {
            onAcceptClick(it.tag as TemplateButtonViewDetails?)
        }
        declineView.setOnClickListener {
            onDeclineClick(it.tag as TemplateButtonViewDetails?)
        }
    }

    private fun bindButtons(buttons: TemplateButtonDetails?) {
        // Each lookup is independent, so any mix of buttons can show; for example, details holding
        // only accept leave accept VISIBLE and the other two GONE.
        val sendInterest: TemplateButtonViewDetails? = TemplateButtonDetails.containsSendInterest(buttons)
        val accept: TemplateButtonViewDetails? = TemplateButtonDetails.containsAccept(buttons)
        val decline: TemplateButtonViewDetails? = TemplateButtonDetails.containsDecline(buttons)
        if (sendInterest != null) {
            sendInterestView.apply {
                tag = sendInterest
                visibility = View.VISIBLE
            }
        } else {
            sendInterestView.apply {
                // Clearing the tag as well as hiding the view keeps a reused holder from sending
                // the previous profile's button details.
                tag = null
                visibility = View.GONE
            }
        }

        if (accept != null) {
            acceptView.apply {
                tag = accept
                visibility = View.VISIBLE
            }
        } else {
            acceptView.apply {
                tag = null
                visibility = View.GONE
            }
        }

        if (decline != null) {
            declineView.apply {
                tag = decline
                visibility = View.VISIBLE
            }
        } else {
            declineView.apply {
                tag = null
                visibility = View.GONE
            }
        }
    }

    override fun bind(item: Any?) {
        // The base fields are bound before the buttons; the cast below throws if item is not a
        // TemplateProfile.
        super.bind(item)
        // Without buttonDetails every button is hidden with a null tag.
        bindButtons((item as TemplateProfile).buttonDetails)
    }

}
