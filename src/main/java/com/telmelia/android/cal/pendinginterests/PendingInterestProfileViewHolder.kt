/*
 * Fills one card from a TemplateProfile: it loads the photo, shows each text row only when it has
 * text, and sets the accept and decline buttons from the profile's button details. Clicks on the
 * card and on both buttons come to one onClick. It posts ProfileShowEvent, ProfileActionEvent or
 * ProfileSelectEvent to the modelStore, carrying the profile kept by the last bind call. bind must
 * therefore run before any click for an event to carry a profile. A null profile only reloads the
 * image.
 */
package com.telmelia.android.cal.pendinginterests

import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.myjs.viewholder.MyJsViewHolder as BindableViewHolder

class PendingInterestProfileViewHolder(itemView: View) : BindableViewHolder<TemplateProfile>(itemView),
        View.OnClickListener {

    private val profileImage: ImageView = itemView.findViewById(R.id.iv_profile_photo)
    private val nameText: TextView = itemView.findViewById(R.id.tv_name)
    private val ageText: TextView = itemView.findViewById(R.id.tv_age)
    private val motherTongueLocationText: TextView = itemView.findViewById(R.id.tv_mother_tongue_location)
    private val motherTongueText: TextView = itemView.findViewById(R.id.tv_motherTongue)
    private val locationText: TextView = itemView.findViewById(R.id.tv_location)
    private val occupationText: TextView = itemView.findViewById(R.id.tv_occupation)
    private val incomeText: TextView = itemView.findViewById(R.id.tv_income)
    private val educationText: TextView = itemView.findViewById(R.id.tv_education)
    private val maritalStatusText: TextView = itemView.findViewById(R.id.tv_marital_status)
    private val acceptButton: TextView = itemView.findViewById(R.id.btn_accept)
    private val declineButton: TextView = itemView.findViewById(R.id.btn_decline)

    /**
     * Set by each bind call and read by onClick, so events carry whatever was last bound,
     * including null.
     */
    private var currentProfile: TemplateProfile? = null

    /**
     * All three listeners point at this holder, and onClick tells them apart by view id.
     */
    init {
        itemView.findViewById<View>(R.id.cv_profile).setOnClickListener(this)
        acceptButton.setOnClickListener(this)
        declineButton.setOnClickListener(this)
    }

    override fun bind(data: TemplateProfile?) {
        this.currentProfile = data
        // Falls back to an empty string when the data is null or has no image url, so the loader
        // always gets a non-null url.
        val profilePicUrl = if (data != null
                && CommonUtils.hasText(data.imageBtn?.url)) {
            data.imageBtn!!.url
        } else {
            ""
        }
        val factory = JS.getInstance().factory
        val placeholderDrawable = factory.glideDrawableCache.getDrawable(2)
        // The same cached drawable is passed for all three drawable arguments.
        GlideDrawableCache.loadImage(
                profilePicUrl, profileImage,
                placeholderDrawable,
                placeholderDrawable, placeholderDrawable
        )
        // With null data, the text rows and buttons keep the values and visibility they already
        // had.
        if (data != null) {
            bindName(data)
            // Joins age and height, so age "28" with height "5ft 6in" shows "28 Years 5ft 6in".
            // bindText then makes the row visible again, because the joined string is never empty.
            if (data.age != null) {
                bindText(ageText, data.age + " Years " + data.height)
            } else {
                ageText.visibility = View.GONE
            }
            bindText(motherTongueLocationText, data.caste)
            bindText(motherTongueText, data.mTongue)
            bindText(locationText, data.location)
            bindText(occupationText, data.occupation)
            bindText(incomeText, data.income)
            bindText(educationText, data.education)
            bindText(maritalStatusText, data.mStatus)
            updateButtons(data)
        }
    }

    /**
     * Hides and disables both buttons first, so a recycled holder never keeps the state of a
     * previous profile. Only the branch taken below turns a button back on.
     */
    private fun updateButtons(data: TemplateProfile) {
        val acceptButtonDetails = TemplateButtonDetails.containsAccept(data.buttonDetails)
        val declineButtonDetails = TemplateButtonDetails.containsDecline(data.buttonDetails)
        acceptButton.visibility = View.GONE
        declineButton.visibility = View.GONE
        acceptButton.isEnabled = false
        declineButton.isEnabled = false
        // When both actions are available, both buttons are shown, enabled and labelled as
        // actions. When only accept is available, the decline button shows the R.string.declined
        // label and stays disabled. When only decline is available, the accept button shows
        // R.string.accepted and stays disabled. When neither is available, both stay hidden.
        if (acceptButtonDetails != null && declineButtonDetails != null) {
            acceptButton.visibility = View.VISIBLE
            declineButton.visibility = View.VISIBLE
            acceptButton.isEnabled = true
            declineButton.isEnabled = true
            acceptButton.setText(R.string.accept)
            declineButton.setText(R.string.decline)
        } else if (acceptButtonDetails != null) {
            declineButton.visibility = View.VISIBLE
            declineButton.setText(R.string.declined)
        } else if (declineButtonDetails != null) {
            acceptButton.visibility = View.VISIBLE
            acceptButton.setText(R.string.accepted)
        }
    }

    /**
     * Trimming drops spaces and control characters at both ends. For example, nameOfUser " Ab "
     * with userName "U12" gives "Ab (U12)". Both spans start at index 3 ("Ab".length + 1), so they
     * cover "(U12)" at 10/16 of the size and in the subtitle text appearance. With no name, the
     * bare userName is shown, or empty text if that is missing too.
     */
    private fun bindName(data: TemplateProfile) {
        var name: SpannableString
        val nameOfUser: String? = data.nameOfUser
        val profileName = nameOfUser?.trim { ch -> ch <= ' ' }
        if (CommonUtils.hasText(profileName)) {
            val profileName = data.nameOfUser!!.trim { ch -> ch <= ' ' }
            name = SpannableString("$profileName (${data.userName})")
            name.setSpan(RelativeSizeSpan(10f / 16), profileName.length + 1, name.length, 0)
            name.setSpan(
                    TextAppearanceSpan(nameText.context, R.style.TextAppearance_App_SubTitle_Regular),
                    profileName.length + 1, name.length, 0
            )
        } else if (CommonUtils.hasText(data.userName)) {
            name = SpannableString(data.userName)
        } else {
            name = SpannableString("")
        }
        nameText.text = name
    }

    /**
     * Hides the view when the text is empty but leaves its old text in place. A later visible bind
     * always overwrites that text.
     */
    fun bindText(textView: TextView, text: String?) {
        if (CommonUtils.hasText(text)) {
            textView.text = text
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    //region View.OnClickListener
    override fun onClick(v: View) {
        // Skips clicks while the holder is not mapped to an adapter item.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        // Accept, decline and card clicks map to ProfileActionEvent, ProfileSelectEvent and
        // ProfileShowEvent, each carrying currentProfile.
        when (v.id) {
            R.id.btn_accept -> JS.getInstance().factory.modelStore.postEvent(ProfileActionEvent(currentProfile))
            R.id.btn_decline -> JS.getInstance().factory.modelStore.postEvent(ProfileSelectEvent(currentProfile))
            R.id.cv_profile -> JS.getInstance().factory.modelStore.postEvent(ProfileShowEvent(currentProfile))
        }
    }
    //endregion
}
