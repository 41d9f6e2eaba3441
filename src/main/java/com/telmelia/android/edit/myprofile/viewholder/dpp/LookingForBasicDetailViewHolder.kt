/*
 * Fills the looking-for basic-details card with rows for age, height, country and city, marital
 * status and children, all read from profile entries with a P_ prefix. bindProfile must call
 * setProfileData first, because each later getCleanedValue and fill helper reads the data it
 * stores. Comma-separated country codes and marital-status values decide the layout. The city key
 * joins the country row, and the children row is hidden when marital status holds one listed value
 * alone. Tapping the card opens the shared edit screen for Basic Details with request code 1004.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class LookingForBasicDetailViewHolder(itemView: View?) : MyProfileSectionHolder<ProfileState>(itemView) {
    @BindView(R.id.ageSpanableLayout)
    @JvmField
    var ageSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.heightSpanableLayout)
    @JvmField
    var heightSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.countrySpanableLayout)
    @JvmField
    var countrySpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.martialstatuSpanableLayout)
    @JvmField
    var martialstatuSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.haveChildrenSpanableLayout)
    @JvmField
    var haveChildrenSpanableLayout: EditSectionSpanableLayout? = null

    @OnClick
    fun onCardClick(view: View) {
        openEditProfile("Edit DPP ", "Basic Details", 1004)
    }

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        commonHeaderView!!.setImageResource(R.drawable.ic_profile_dark_24dp)
        commonHeaderView!!.setHeaderWithScreening(getString(R.string.edit_dpp_basic_detail), false)
        fillMultiKeyView(ageSpanableLayout!!, false, false, false, getString(R.string.age), "P_AGE")
        fillMultiKeyView(heightSpanableLayout!!, false, false, false, getString(R.string.height), "P_HEIGHT")
        // Writes the P_HEIGHT label into the height layout's sub-header. The !! throws if that
        // layout returns no sub-header view.
        setLabelValue(heightSpanableLayout!!.getSubHeaderView()!!, "P_HEIGHT")
        // Splits the stored codes so each one can be tested, for example "51,7" gives ["51", "7"]
        // and "128" gives ["128"].
        val countryCodes = if (getCleanedValue("P_COUNTRY", false).contains(","))
            getCleanedValue("P_COUNTRY", false).split(",".toRegex()).toTypedArray() else arrayOf(getCleanedValue("P_COUNTRY", false))
        // Cities are shown only when country 51 or 128 is selected
        var containsCountry = false
        // Every code is checked without breaking early, so a match anywhere in the list turns the
        // flag on.
        for (string in countryCodes) {
            if (string == "51" || string == "128") {
                containsCountry = true
            }
        }
        if (containsCountry) {
            // The extra P_CITY key is passed to the same country row rather than to a row of its
            // own.
            fillMultiKeyView(countrySpanableLayout!!, false, false, false, getString(R.string.country_city), "P_COUNTRY", "P_CITY")
        } else {
            fillMultiKeyView(countrySpanableLayout!!, false, false, false, getString(R.string.country_city), "P_COUNTRY")
        }
        fillMultiKeyView(martialstatuSpanableLayout!!, false, false, false, getString(R.string.marital_status), "P_MSTATUS")
        // The children row is only filled when some marital status other than the single listed
        // values is present.
        if (hasNoMaritalStatus()) {
            haveChildrenSpanableLayout!!.setVisibility(View.GONE)
        } else {
            fillMultiKeyView(haveChildrenSpanableLayout!!, false, false, false, getString(R.string.have_children), "P_HAVECHILD")
        }
    }

    /**
     * Returns true only when P_MSTATUS holds exactly one value, and that value equals N, DM, -1 or
     * nothing, ignoring case. "n" returns true, while "N,DM" returns false because two values are
     * present.
     */
    private fun hasNoMaritalStatus(): Boolean {
        val maritalStatus = if (getCleanedValue("P_MSTATUS", false)
                        .contains(",")) getCleanedValue("P_MSTATUS", false).split(",".toRegex()).toTypedArray() else arrayOf(getCleanedValue("P_MSTATUS", false))
        return (maritalStatus.size == 1
                && ("N".equals(maritalStatus[0], ignoreCase = true) || "DM".equals(maritalStatus[0], ignoreCase = true)
                || "".equals(maritalStatus[0], ignoreCase = true) || "-1".equals(maritalStatus[0], ignoreCase = true)))
    }

}
