/*
 * Fills the "about me" card: header status and a subheader from the YOURINFO entry, then rows for
 * who manages the profile, children and special cases. The children row is filled only when
 * marital status is not "N". The special-case row lists NATURE_HANDICAP as well only for
 * HANDICAPPED values "1" or "2". Tapping the card opens the "About Me Detail" part of the edit
 * screen.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class AboutMeDetailViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {

    @BindView(R.id.relationEditSectionSpanableLayout)
    lateinit var profilePostedSpanableLayout: EditSectionSpanableLayout

    @BindView(R.id.appearanceSpanableLayout)
    lateinit var appearanceSpanableLayout: EditSectionSpanableLayout

    @BindView(R.id.childerenSpanableLayout)
    lateinit var childerenSpanableLayout: EditSectionSpanableLayout

    @BindView(R.id.specialCaseSpanableLayout)
    lateinit var specialCaseSpanableLayout: EditSectionSpanableLayout

    override fun bindProfile(profile: ProfileState?) {
        super.setProfileData(profile)
        commonHeaderView.setImageResource(R.drawable.ic_profile_dark_24dp)
        if (profile != null) {
            // The third argument comes from hasStatusThree("YOURINFO"), and the header title is
            // set only for a non-null profile.
            commonHeaderView.setHeaderStatus(getString(R.string.edit_profile_about_me), profile.isReadOnly, hasStatusThree("YOURINFO"))
        }
        commonHeaderView.setSubHeaderTittle(getSecondaryValue("YOURINFO"))
        fillMultiKeyView(profilePostedSpanableLayout, false, false, false, getString(R.string.profile_managed_by), "RELATION")
        // For a cleaned MSTATUS of "N" (case ignored), the children layout is not filled during
        // this bind.
        if (!"N".equals(getCleanedValue("MSTATUS", false), ignoreCase = true)) {
            fillMultiKeyView(childerenSpanableLayout, false, false, false, getString(R.string.have_children), "HAVECHILD")
        }

        // HANDICAPPED "1" or "2" adds NATURE_HANDICAP between HANDICAPPED and THALASSEMIA, giving
        // four keys. Any other value gives three. This row alone passes true as the second flag.
        if (!"1".equals(getCleanedValue("HANDICAPPED", false), ignoreCase = true) && !"2".equals(getCleanedValue("HANDICAPPED", false), ignoreCase = true)) {
            fillMultiKeyView(specialCaseSpanableLayout, false, true, false, getString(R.string.edit_profile_header_specail_case), "HANDICAPPED", "THALASSEMIA", "HIV")
        } else {
            fillMultiKeyView(specialCaseSpanableLayout, false, true, false, getString(R.string.edit_profile_header_specail_case), "HANDICAPPED", "NATURE_HANDICAP", "THALASSEMIA", "HIV")
        }


    }

    @OnClick(R.id.cardViewAboutMeDetail)
    fun onCardClick(view: View) {
        openEditProfile("Edit Profile ", "About Me Detail", 1003)
    }


}
