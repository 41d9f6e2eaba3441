/*
 * Builds the career card of the my-profile screen from a ProfileState. After setProfileData stores
 * the state, the header shows the JOB_INFO values and EditSectionSpanableLayout rows are filled
 * from the employed-in, occupation, company and going-abroad keys, depending on what the state
 * holds. Whether the company name joins the occupation row is decided by
 * EmploymentPresenter.isNonWorkingCode on the cleaned OCCUPATION value. Tapping the card opens the
 * edit-profile screen for the "Career" section.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.editprofile.presenter2.EmploymentPresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class AboutMeCareerViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view) {
    @JvmField
    @BindView(R.id.sl_employedIn_detail)
    var employedInSpanableLayout: EditSectionSpanableLayout? = null

    @JvmField
    @BindView(R.id.sl_employee_detail)
    var employedSpanableLayout: EditSectionSpanableLayout? = null

    @JvmField
    @BindView(R.id.sl_settling_abroad)
    var settlingAbroadLayout: EditSectionSpanableLayout? = null

    @JvmField
    @BindView(R.id.sl_work_after_marriage)
    var workAfterMarriageLayout: EditSectionSpanableLayout? = null
    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        commonHeaderView!!.setImageResource(R.drawable.ic_career)
        commonHeaderView!!.setHeaderWithScreening(getString(R.string.edit_profile_career), false)
        commonHeaderView!!.setContent(getRawValue("JOB_INFO"), getSecondaryValue("JOB_INFO"), hasFlagOne("JOB_INFO"))
        // The employed-in row is made visible and filled only when EMPLOYED_IN has a valid value;
        // otherwise this method leaves that layout as it is.
        if (hasValidValue("EMPLOYED_IN")) {
            setViewVisibility(employedInSpanableLayout!!, View.VISIBLE)
            fillMultiKeyView(employedInSpanableLayout!!, true, false, false, getString(R.string.edit_profile_header_employed_in), "EMPLOYED_IN")
        }
        // Some occupations are shown without a company name
        if (EmploymentPresenter.isNonWorkingCode(getCleanedValue("OCCUPATION", false))) fillMultiKeyView(employedSpanableLayout!!, true, false, false, getString(R.string.edit_profile_header_occupation), "OCCUPATION") else fillMultiKeyView(
            employedSpanableLayout!!,
            true,
            false,
            false,
            getString(R.string.edit_profile_header_occupation),
            "OCCUPATION",
            "COMPANY_NAME")
        // The going-abroad row is filled only when the cleaned GENDER is "F" in any case. For
        // other or missing genders this method does not touch settlingAbroadLayout.
        if ("F".equals(getCleanedValue("GENDER", false), ignoreCase = true)) {
            fillMultiKeyView(settlingAbroadLayout!!, false, false, false, getString(R.string.interested_in_settling_aboard), "GOING_ABROAD")
        }
    }

    @OnClick
    fun onCardClick(view: View?) {
        // Same title and code as the belief card; only the section name differs.
        openEditProfile("Edit Profile ", "Career", 1003)
    }
}
