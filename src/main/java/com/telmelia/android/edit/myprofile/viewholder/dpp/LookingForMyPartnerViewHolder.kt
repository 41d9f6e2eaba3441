/*
 * Shows the about-partner text from the SPOUSE entry in the card header, or a not-filled
 * placeholder when that text is empty. hasFlagOne on SPOUSE sets the header's screening flag.
 * Tapping opens CommonAboutMeActivity with the current text and title as extras. It is started for
 * result with request code 2002, so the calling Activity gets the edit back through its
 * onActivityResult.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.CommonAboutMeActivity
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder

class LookingForMyPartnerViewHolder(itemView: View?) : MyProfileSectionHolder<ProfileState>(itemView) {

    /**
     * this.context must be an Activity, or the cast throws ClassCastException before anything
     * starts.
     */
    @OnClick
    fun onCardClick(view: View) {
        val intent = Intent(this.context, CommonAboutMeActivity::class.java)
        intent.putExtra("KEY_DATA_ABOUT_INFO", getValue("SPOUSE"))
        intent.putExtra("KEY_DATA_ABOUT_TITTLE", getString(R.string.about_partner))
        (this.context as Activity).startActivityForResult(intent, 2002)
    }

    override fun bindProfile(profileState: ProfileState) {
        super.setProfileData(profileState)
        commonHeaderView!!.setImageResource(R.drawable.ic_profile_dark_24dp)
        commonHeaderView!!.setHeaderWithScreening(getString(R.string.about_partner), hasFlagOne("SPOUSE"))
        if (TextUtils.isEmpty(getValue("SPOUSE"))) {
            commonHeaderView!!.setSubHeaderTitleSpannable(getString(R.string.not_filled))
        } else {
            commonHeaderView!!.setSubHeaderTittle(getValue("SPOUSE"))
        }
    }
}
