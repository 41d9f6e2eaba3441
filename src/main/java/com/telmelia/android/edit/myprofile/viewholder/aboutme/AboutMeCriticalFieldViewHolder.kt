/*
 * Shows the critical fields, date of birth and marital status, under a header whose screening flag
 * is the profile's isReadOnly. When isYes("MSTATUS") is false, a warning about one-time editing is
 * shown in the item view and the header's edit icon is hidden. Tapping the card opens the
 * "Critical" part of the edit screen.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder

class AboutMeCriticalFieldViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {

    @BindView(R.id.tvMaritalStatus)
    lateinit var mMaritalStatusView: TextView

    @BindView(R.id.tvDob)
    lateinit var mDateOfBirthView: TextView


    override fun bindProfile(profile: ProfileState?) {
        super.setProfileData(profile)
        // Unlike the title, the header icon and both label values are set even when the profile is
        // null.
        commonHeaderView.setImageResource(R.drawable.ic_critical_dark_24dp)
        if (profile != null) {
            commonHeaderView.setHeaderWithScreening(getString(R.string.edit_profile_critical_fields), profile.isReadOnly)
        }

        setLabelValue(mDateOfBirthView, "DTOFBIRTH")
        setLabelValue(mMaritalStatusView, "MSTATUS")
        // The warning text and colour are set on tvCriticalWarning, looked up through
        // findItemView. Nothing here resets them when MSTATUS is yes.
        if (!isYes("MSTATUS")) {
            //show text Critical field can be edited only once
            (findItemView(R.id.tvCriticalWarning) as TextView).setText(getString(R.string.critical_field_edited_once))
            (findItemView(R.id.tvCriticalWarning) as TextView).setTextColor(getColor(R.color.color_edit_header_light))
            commonHeaderView.hideEditIcon()
        }
    }


    @OnClick(R.id.cardViewCriticalField)
    fun onCardClick() {
        // Uses the same request code, 1003, as the other about-me cards.
        openEditProfile("Edit Profile ", "Critical", 1003)
    }
}
