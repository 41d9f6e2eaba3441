/*
 * Fills the looking-for lifestyle card with rows for diet, smoking, drinking and challenged
 * status, each through fillMultiKeySection with its extra flag set to true. setProfileData runs
 * first so the fills and the isChallenged check read the current state. A further row for the
 * nature of the challenge is shown and filled only when isChallenged holds, and hidden otherwise.
 * Tapping the card opens the edit screen for the Lifestyle section with request code 1004.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp

import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditSectionSpanableLayout

class LookingForLifeStyleViewHolder(itemView: View?) : MyProfileSectionHolder<ProfileState>(itemView) {
    @BindView(R.id.dietSpanableLayout)
    @JvmField
    var dietSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.smokeSpanableLayout)
    @JvmField
    var smokeSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.drinkSpanableLayout)
    @JvmField
    var drinkSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.challengedSpanableLayout)
    @JvmField
    var challengedSpanableLayout: EditSectionSpanableLayout? = null

    @BindView(R.id.challengedNatureSpanableLayout)
    @JvmField
    var challengedNatureSpanableLayout: EditSectionSpanableLayout? = null

    @OnClick
    fun onCardClick(view: View) {
        openEditProfile("Edit DPP ", "Lifestyle", 1004)
    }

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        commonHeaderView!!.setImageResource(R.drawable.ic_lifestyle)
        commonHeaderView!!.setHeaderWithScreening(getString(R.string.edit_dpp_lifestyle), false)
        fillMultiKeySection(dietSpanableLayout!!, false, false, false, true, getString(R.string.diet), "P_DIET")
        fillMultiKeySection(smokeSpanableLayout!!, false, false, false, true, getString(R.string.smoke), "P_SMOKE")
        fillMultiKeySection(drinkSpanableLayout!!, false, false, false, true, getString(R.string.drink), "P_DRINK")
        fillMultiKeySection(challengedSpanableLayout!!, false, false, false, true, getString(R.string.challenged), "P_CHALLENGED")
        // Both branches set visibility, so the nature row depends only on the current P_CHALLENGED
        // value and not on an earlier bind.
        if (isChallenged) {
            challengedNatureSpanableLayout!!.setVisibility(View.VISIBLE)
            fillMultiKeySection(challengedNatureSpanableLayout!!, false, false, false, true, getString(R.string.nature_handicap), "P_NCHALLENGED")
        } else {
            challengedNatureSpanableLayout!!.setVisibility(View.GONE)
        }
    }

    /**
     * Because && binds tighter than ||, this evaluates as (value is not "-1" and contains "1") or
     * (value contains "2"). "1" and "2" give true, while "-1" and "0" give false. getCleanedValue
     * is called again for each test.
     */
    private val isChallenged: Boolean
        private get() {
            return "-1" != getCleanedValue("P_CHALLENGED", false) && getCleanedValue("P_CHALLENGED", false).contains("1")
                    || getCleanedValue("P_CHALLENGED", false).contains("2")
        }

}
