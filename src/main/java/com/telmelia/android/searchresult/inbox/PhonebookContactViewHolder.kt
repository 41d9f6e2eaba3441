/*
 * Binds a phonebook contact row with a name, a comma-joined profile summary and a photo, and
 * handles two taps. Tapping the row posts a CountEvent with the profile checksum and position.
 * Tapping the call icon posts a ProfileTagEvent that carries the whole profile, its checksum and a
 * display name. bind stores profile and position for onClick, so a tap before a bind with a
 * non-null profile throws at profile!!. Both paths prefer nameOfUser over userName: bind checks it
 * with TextUtils.isEmpty, and the call handler with CommonUtils.hasText.
 */
package com.telmelia.android.searchresult.inbox

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.recyclerviewimpl.BaseViewHolder
import com.telmelia.android.searchresult.events.CountEvent
import com.telmelia.android.searchresult.events.ProfileTagEvent

/**
 * The appComponent argument is accepted but never read in this class.
 */
class PhonebookContactViewHolder(rootView: View, appComponent: AppComponent?) : BaseViewHolder<Any>(rootView), View.OnClickListener {
    private val phonebookRootLayout: RelativeLayout
    private val contactImage: ChatProfileCircleImageView
    private val callButton: ImageView
    private val nameText: TextView
    private val visitedOnText: TextView

    private var profile: TemplateProfile? = null
    private var position: Int = 0

    init {
        phonebookRootLayout = rootView.findViewById(R.id.rl_phonebook_contact_rootlayout)
        contactImage = rootView.findViewById(R.id.iv_contact_image)
        callButton = rootView.findViewById(R.id.iv_call_contact)
        nameText = rootView.findViewById(R.id.tv_contact_name)
        visitedOnText = rootView.findViewById(R.id.tv_visited_on_text)
        // Both the call icon and the root layout use this holder as listener, and onClick tells
        // them apart by view id.
        callButton.setOnClickListener(this)
        phonebookRootLayout.setOnClickListener(this)
    }

    /**
     * A null profile leaves every view as the previous bind left it.
     */
    fun bind(position: Int, profile: TemplateProfile?) {
        this.position = position
        this.profile = profile

        if (profile != null) {
            if (TextUtils.isEmpty(profile.nameOfUser)) {
                setTextOrHide(nameText, profile.userName)
            } else {
                setTextOrHide(nameText, profile.nameOfUser)
            }
            // This string is never empty, so the view always stays visible. A null field leaves
            // its part blank: for example, age 27 and a null height give "27 years,,...".
            setTextOrHide(visitedOnText,
                    (profile.age ?: "") + " years," + (profile.height ?: "") + ","
                            + (profile.caste ?: "") + "," + (profile.mTongue ?: "")
                            + "," + (profile.income ?: ""))
            loadImage(profile.imageBtn)
        }
    }

    /**
     * Empty or null text makes the view INVISIBLE, so it keeps its space, and the old text stays
     * set.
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
        // Without an image button nothing changes and the previous image remains.
        if (contactImage == null || templateImageButton == null) {
            return
        }
        val placeholder = JS.instance.factory.glideDrawableCache.getDrawable(5)

        val imageUrl = templateImageButton.url
        // With no URL the placeholder is set directly and the tag_image_path tag is cleared to
        // null, so any earlier path tag on this view is removed.
        if (imageUrl == null) {
            contactImage.setImageDrawable(placeholder)
            contactImage.setTag(R.id.tag_image_path, null)
        } else {
            // With a URL, the cache shows the placeholder until the image loads.
            GlideDrawableCache.loadUrlWithPlaceholder(imageUrl, contactImage, placeholder)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_phonebook_contact_rootlayout -> {
                // Same event as a tap on a declined-member row: the checksum plus the adapter
                // position saved by bind.
                val profileChecksum = profile!!.profileChecksum
                val event = CountEvent(profileChecksum, position)
                JS.instance.factory.modelStore.postEvent(event)
            }

            R.id.iv_call_contact -> {
                val profileChecksum = profile!!.profileChecksum

                // A name passing hasText is used; otherwise userName is used, even when it is
                // null.
                val profileName =
                        if (CommonUtils.hasText(profile!!.nameOfUser)) profile!!.nameOfUser else profile!!.userName
                // The whole profile object is sent along with the separate checksum and chosen
                // name.
                val profileTagEvent = ProfileTagEvent(profile!!, profileChecksum, profileName)
                JS.instance.factory.modelStore.postEvent(profileTagEvent)

            }
        }
    }
}
