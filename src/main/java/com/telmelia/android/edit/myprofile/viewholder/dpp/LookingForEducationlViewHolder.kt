/*
 * Fills the looking-for education and occupation card with rows for highest degree, occupation and
 * income, taken from P_ profile entries. setProfileData runs first so the fill helpers can read
 * the stored state. The degree and occupation rows use fillMultiKeySection, whose extra flag is
 * true for degree and false for occupation, and income uses fillMultiKeyView. Tapping the card
 * opens the edit screen for the Education section with request code 1004.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class LookingForEducationlViewHolder(itemView: View?) : MyProfileSectionHolder<ProfileState>(itemView) {
    @BindView(R.id.higestDegSpanableLayout)
    @JvmField
    var higestDegSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.occupationSpanableLayout)
    @JvmField
    var occupationSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.incomeSpanableLayout)
    @JvmField
    var incomeSpanableLayout: EditSectionSpanableLayout? = null

    @OnClick
    fun onCardClick(view: View) {
        openEditProfile("Edit DPP ", "Education", 1004)
    }

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        commonHeaderView!!.setImageResource(R.drawable.ic_education)
        commonHeaderView!!.setHeaderWithScreening(getString(R.string.edit_dpp_edu_occ), false)
        fillMultiKeySection(higestDegSpanableLayout!!, false, false, false, true, getString(R.string.highest_degree), "P_EDUCATION")
        // A single occupation row is built from two keys, P_EMPLOYED_IN and P_OCCUPATION_GROUPING.
        fillMultiKeySection(occupationSpanableLayout!!, false, false, false, false, getString(R.string.occupation), "P_EMPLOYED_IN",
                "P_OCCUPATION_GROUPING")
        fillMultiKeyView(incomeSpanableLayout!!, false, false, false, getString(R.string.income), "P_INCOME")
    }

}
