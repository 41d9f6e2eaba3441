/*
 * Shows one declined-member row (a name, a header line and a round photo) and posts a CountEvent
 * when the row is tapped. bind stores the position and profile in fields that onClick reads later,
 * so a tap only works after a bind with a non-null profile. For the name, nameOfUser is used first
 * and userName when it is empty. Blank text makes a view INVISIBLE rather than GONE, so the row
 * keeps its layout space.
 */
package com.telmelia.android.searchresult.inbox

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.events.CountEvent

/**
 * The appComponent argument is accepted but never read in this class.
 */
class DeclinedMemberViewHolder(rootView: View, appComponent: AppComponent?) : BaseViewHolder<Any>(rootView), View.OnClickListener {
    private val declinedMemberLayout: RelativeLayout
    private val contactImage: ChatProfileCircleImageView
    private val contactName: TextView
    private val visitedOnText: TextView

    /**
     * These hold the values from the last bind call, for use by onClick.
     */
    private var profile: TemplateProfile? = null
    private var position: Int = 0

    init {
        declinedMemberLayout = rootView.findViewById(R.id.rl_declined_member_rootlayout)
        contactImage = rootView.findViewById(R.id.iv_contact_image)
        contactName = rootView.findViewById(R.id.tv_contact_name)
        visitedOnText = rootView.findViewById(R.id.tv_visited_on_text)
        // Only the root layout gets this listener, so onClick needs to handle just that id.
        declinedMemberLayout.setOnClickListener(this)
    }

    fun bind(position: Int, profile: TemplateProfile?) {
        this.position = position
        this.profile = profile

        // A null profile skips every view update, so a recycled row keeps what the previous bind
        // set.
        if (profile != null) {
            if (TextUtils.isEmpty(profile.nameOfUser)) {
                setTextOrHide(contactName, profile.userName)
            } else {
                setTextOrHide(contactName, profile.nameOfUser)
            }

            setTextOrHide(visitedOnText, profile.tupleHeader)
            loadImage(profile.imageBtn)
        }
    }

    /**
     * A null view is ignored. Empty or null text hides the view but leaves its old text in place.
     */
    fun setTextOrHide(textView: TextView?, text: String?) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.text = text
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.INVISIBLE
            }
        }
    }

    fun loadImage(templateImageButton: TemplateImageButton?) {
        // Without an image button the method returns and the previous image stays.
        if (contactImage == null || templateImageButton == null) {
            return
        }
        // This drawable from the shared cache is shown until the URL finishes loading.
        val placeholder = JS.instance.factory.glideDrawableCache.getDrawable(5)
        GlideDrawableCache.loadUrlWithPlaceholder(templateImageButton.url, contactImage, placeholder)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_declined_member_rootlayout -> {
                // The !! requires that bind has stored a non-null profile, otherwise this throws
                // NullPointerException.
                val profileChecksum = profile!!.profileChecksum
                val event = CountEvent(profileChecksum, position)
                JS.instance.factory.modelStore.postEvent(event)
            }
        }
    }
}
