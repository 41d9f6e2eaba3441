/*
 * Shows a contact card with a title, a message, an optional upgrade button and three action icons,
 * all taken from the section's Contact. bind resets the views, then enables only what the Contact
 * lists. Each shown icon keeps that Contact in its tag, and its click handler reads the tag back
 * and posts a ContactEvent through modelStore. The upgrade button posts a RefreshEvent instead.
 */
package com.telmelia.android.profiledetail.adapterandholder

import com.telmelia.android.R
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telmelia.android.activities.JS
import com.telmelia.android.profilepage.events.ContactEvent
import com.telmelia.android.profilepage.events.RefreshEvent
import com.telmelia.android.profiledetail.model.Contact
import com.telmelia.android.profiledetail.model.ContactSection

class ContactViewHolder(itemView: View) : BaseDetailViewHolder<ContactSection>(itemView) {

    @BindView(R.id.tvContactTitle)
    lateinit var tvContactTitle: AppCompatTextView

    @BindView(R.id.tvContactMessage)
    lateinit var tvContactMessage: AppCompatTextView

    @BindView(R.id.tvUpgradeNow)
    lateinit var tvUpgradeNow: AppCompatTextView

    @BindView(R.id.ivMessage)
    lateinit var ivMessage: AppCompatImageView

    @BindView(R.id.ivVoiceCall)
    lateinit var ivVoiceCall: AppCompatImageView

    @BindView(R.id.ivVideoCall)
    lateinit var ivVideoCall: AppCompatImageView

    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * contact.contact must be non-null because every access uses !!. The upgrade label and icons
     * are hidden and untagged first, then shown for the current contact.
     */
    override fun bind(contact: ContactSection) {
        // Resetting first stops icons, tags and the upgrade label from a previously bound section
        // showing through when this one lists fewer.
        tvUpgradeNow.visibility = View.GONE
        for (icon in listOf(ivMessage, ivVoiceCall, ivVideoCall)) {
            icon.visibility = View.GONE
            icon.tag = null
        }
        tvContactTitle.text = contact.getContact()!!.title
        tvContactMessage.text = contact.getContact()!!.msg

        // Only the first button's label is used. A null or empty list leaves the upgrade view
        // hidden.
        contact.getContact()!!.buttons?.let {
                array -> if (array.isNotEmpty()){
                    tvUpgradeNow.text = array[0].label
                    tvUpgradeNow.visibility = View.VISIBLE
                }
        }

        contact.getContact()!!.icons?.let { array ->
            if (array.isNotEmpty()){
                for (element in array) {
                    // Icon names match without regard to case, unknown names are skipped, and a
                    // repeated name just sets the same view again. For icons message and CALL, the
                    // message and voice icons show while the video icon stays hidden.
                    if ("Message".equals(element, ignoreCase = true)) {
                        ivMessage.visibility = View.VISIBLE
                        ivMessage.tag = contact.getContact()
                    }
                    else if ("VideoCall".equals(element, ignoreCase = true)) {
                        ivVideoCall.visibility = View.VISIBLE
                        ivVideoCall.tag = contact.getContact()
                    }
                    else if ("Call".equals(element, ignoreCase = true)) {
                        ivVoiceCall.visibility = View.VISIBLE
                        ivVoiceCall.tag = contact.getContact()
                    }
                }
            }
        }
    }

    /**
     * A null contact is passed on unchanged inside the ContactEvent.
     */
    fun sendContactAction(contact: Contact?) {
        JS.getInstance().getFactory().modelStore.postEvent(ContactEvent(contact))
    }

    @OnClick
    fun onContactMessageIconClick() {
        // as? yields null instead of throwing when the tag was cleared, so a click on an untagged
        // icon posts a ContactEvent with null.
        sendContactAction(ivMessage.tag as? Contact)
    }

    @OnClick
    fun onContactVoiceIconClick() {
        sendContactAction(ivVoiceCall.tag as? Contact)
    }

    @OnClick
    fun onContactVideoIconClick() {
        sendContactAction(ivVideoCall.tag as? Contact)
    }

    @OnClick
    fun onUpgradeClick() {
        JS.getInstance().getFactory().modelStore.postEvent(RefreshEvent())
    }
}
