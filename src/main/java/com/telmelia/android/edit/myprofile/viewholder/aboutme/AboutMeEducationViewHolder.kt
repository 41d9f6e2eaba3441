/*
 * Fills the education card: a header with EDUCATION content, the highest-degree row, then school,
 * graduation and post-graduation rows. Which of these are shown is chosen by the original value of
 * the EDU_LEVEL_NEW entry. No value shows school only, "UG" adds graduation, and any other value
 * shows all three. Tapping the card opens the "Education" part of the edit screen.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class AboutMeEducationViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {

    @BindView(R.id.schoolSpanableLayout)
    lateinit var schoolSpanableLayout: EditSectionSpanableLayout

    @BindView(R.id.graduationSpanableLayout)
    lateinit var graduationSpanableLayout: EditSectionSpanableLayout

    @BindView(R.id.postGraduationSpanableLayout)
    lateinit var postGraduationSpanableLayout: EditSectionSpanableLayout

    @BindView(R.id.highestEditSectionSpanableLayout)
    lateinit var highestEditSectionSpanableLayout: EditSectionSpanableLayout

    override fun bindProfile(profile: ProfileState?) {
        super.setProfileData(profile)
        commonHeaderView.setImageResource(R.drawable.ic_education)

        commonHeaderView.setHeaderWithScreening(getString(R.string.edit_profile_education), false)
        // Passes the raw and secondary EDUCATION values, plus whether its flag is one.
        commonHeaderView.setContent(getRawValue("EDUCATION"), getSecondaryValue("EDUCATION"), hasFlagOne("EDUCATION"))
        // Any exception is printed and binding stops at that point, leaving the rows already set
        // as they are.
        try {
            // A missing EDU_LEVEL_NEW entry is treated the same as one with no original value.
            val item = profile?.entries?.get("EDU_LEVEL_NEW")
            val initialValue = item?.originalValue

            // The highest-degree row is filled in every case, before the branch on its original
            // value.
            fillMultiKeyView(highestEditSectionSpanableLayout, true, false, false, getString(R.string.highest_degree), "EDU_LEVEL_NEW")

            // With no original value, only school is shown. The highest-degree row's visibility is
            // left untouched here, whereas the other branch sets it to VISIBLE.
            if (initialValue == null) {
                setViewVisibility(schoolSpanableLayout, View.VISIBLE)
                fillMultiKeyView(schoolSpanableLayout, true, false, false, getString(R.string.edit_profile_header_school), "SCHOOL")
                setViewVisibility(postGraduationSpanableLayout, View.GONE)
                setViewVisibility(graduationSpanableLayout, View.GONE)
            } else {
                setViewVisibility(highestEditSectionSpanableLayout, View.VISIBLE)
                // "UG", ignoring case, shows school and graduation (DEGREE_UG with COLLEGE) and
                // hides post-graduation.
                if (initialValue.equals("UG", ignoreCase = true)) {
                    setViewVisibility(postGraduationSpanableLayout, View.GONE)
                    setViewVisibility(schoolSpanableLayout, View.VISIBLE)
                    fillMultiKeyView(schoolSpanableLayout, true, false, false, getString(R.string.edit_profile_header_school), "SCHOOL")
                    setViewVisibility(graduationSpanableLayout, View.VISIBLE)
                    fillMultiKeyView(graduationSpanableLayout, true, false, false, getString(R.string.edit_profile_header_graduation), "DEGREE_UG", "COLLEGE")
                } else {
                    // Every other value shows all three rows: post-graduation (DEGREE_PG with
                    // PG_COLLEGE), then graduation, then school.
                    setViewVisibility(postGraduationSpanableLayout, View.VISIBLE)
                    fillMultiKeyView(postGraduationSpanableLayout, true, false, false, getString(R.string.edit_profile_header_post_graduation), "DEGREE_PG", "PG_COLLEGE")
                    setViewVisibility(graduationSpanableLayout, View.VISIBLE)
                    fillMultiKeyView(graduationSpanableLayout, true, false, false, getString(R.string.edit_profile_header_graduation), "DEGREE_UG", "COLLEGE")
                    setViewVisibility(schoolSpanableLayout, View.VISIBLE)
                    fillMultiKeyView(schoolSpanableLayout, true, false, false, getString(R.string.edit_profile_header_school), "SCHOOL")
                }//PG
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @OnClick(R.id.cardViewEducation)
    fun onCardClick(view: View) {
        // Uses request code 1003, like the other about-me cards.
        openEditProfile("Edit Profile ", "Education", 1003)
    }


}
