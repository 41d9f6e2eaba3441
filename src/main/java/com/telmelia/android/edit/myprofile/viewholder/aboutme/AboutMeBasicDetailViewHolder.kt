/*
 * Binds the basic-details card of the profile edit list from a ProfileState. It fills the header
 * and text rows by field key through helpers inherited from MyProfileSectionHolder. bindProfile
 * first stores the state with setProfileData, because the helpers and both verification checks
 * read profileData. The country of residence decides which location rows are filled, and the caste
 * and city rows can be hidden. A clickable "get verified" prompt appears only when neither
 * verification entry is "Y". Tapping the card opens the profile editor.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.factory.managers.impl.CommonUtils

class AboutMeBasicDetailViewHolder(itemView: View) : MyProfileSectionHolder<ProfileState>(itemView) {
    @JvmField
    @BindView(R.id.tv_edit_religion_height)
    var mReligionHeightTextView: TextView? = null

    @JvmField
    @BindView(R.id.tv_edit_income)
    var mIncomeTextView: TextView? = null

    @JvmField
    @BindView(R.id.tv_edit_caste)
    var mCasteTextView: TextView? = null

    @JvmField
    @BindView(R.id.tv_edit_mother_tounge)
    var mToungueTextView: TextView? = null

    @JvmField
    @BindView(R.id.tv_edit_city)
    var mCityTextView: TextView? = null

    /**
     * Bound to the state view, but it shows either STATE_RES or COUNTRY_RES depending on the
     * residence branch in bindProfile.
     */
    @JvmField
    @BindView(R.id.tv_edit_state)
    var mCountryTextView: TextView? = null

    @JvmField
    @BindView(R.id.tv_not_verified)
    var mVerifyTextView: TextView? = null

    @JvmField
    @BindView(R.id.tv_edit_residency_status)
    var mResidencyStatus: TextView? = null

    /**
     * The other views are dereferenced with !!, but this divider is only touched through let, so a
     * null divider is skipped.
     */
    @JvmField
    @BindView(R.id.view_divider)
    var mVerifyBorder: View? = null

    override fun bindProfile(positionItem: ProfileState) {
        // Must run before any helper call below, since they all read the stored profile data.
        super.setProfileData(positionItem)


        commonHeaderView!!.setImageResource(R.drawable.ic_profile_dark_24dp)
        // The header title is set only when NAME has a non-null value.
        getFieldValue("NAME")?.let {
            commonHeaderView!!.setHeaderWithScreening(it, isUnderScreening("NAME"))
        }
        setConcatenatedLabel(mReligionHeightTextView!!, "RELIGION", "HEIGHT")
        setLabelValue(mIncomeTextView!!, "INCOME")
        // Caste and subcaste are joined into one row, and the row is hidden when CASTE has no
        // valid value.
        if (hasValidValue("CASTE")) {
            setConcatenatedLabel(mCasteTextView!!, "CASTE", "SUBCASTE")
        } else {
            setViewVisibility(mCasteTextView!!, View.GONE)
        }
        setLabelValue(mToungueTextView!!, "MTONGUE")
        // The literal is placed first so a null cleaned value simply fails the match. A match
        // shows the city and state and hides residency status; any other value shows the country
        // and residency status.
        if ("51" == getCleanedValue("COUNTRY_RES", false)) {
            setLabelValue(mCityTextView!!, "CITY_RES")
            setLabelValue(mCountryTextView!!, "STATE_RES")

            setViewVisibility(mResidencyStatus!!, View.GONE)
        } else {
            // Outside the "51" case, the city row is hidden when its trimmed value is empty, while
            // the country is always set.
            if (CommonUtils.isNotEmpty(getTrimmedValue("CITY_RES"))) {
                setLabelValue(mCityTextView!!, "CITY_RES")
            } else {
                setViewVisibility(mCityTextView!!, View.GONE)
            }
            setLabelValue(mCountryTextView!!, "COUNTRY_RES")
            setResidencyLabel(mResidencyStatus!!, "RES_STATUS")
        }
        // The prompt is shown only when both checks fail. For example, an online status of "N" and
        // a missing VERIFICATION_STATUS entry show the prompt and hide the header's verified icon.
        if (!isVerifiedOnline() && !hasVerificationStatus()) {
            commonHeaderView!!.hideVerifiedIcon()
            setViewVisibility(mVerifyTextView!!, View.VISIBLE)
            mVerifyBorder?.let { setViewVisibility(it, View.VISIBLE) }
            showVerifyText()
        } else {
            setViewVisibility(mVerifyTextView!!, View.GONE)
            mVerifyBorder?.let { setViewVisibility(it, View.GONE) }
            commonHeaderView!!.showVerifiedIcon()
        }
    }

    fun isVerifiedOnline(): Boolean {
        // A missing entry or a null status gives a null receiver, and equals then returns false.
        // Any case of "y" counts as verified.
        return profileData?.entries?.get("VERIFICATION_ONLINE_STATUS")?.verifyStatus.equals("Y", ignoreCase = true)
    }

    private fun hasVerificationStatus(): Boolean {
        return profileData?.entries?.get("VERIFICATION_STATUS")?.verifyStatus.equals("Y", ignoreCase = true)
    }

    private fun showVerifyText() {
        val header: String = context.resources.getString(R.string.not_verified)
        val verifyText: String = context.getString(R.string.get_verified)
        // This equals header.length, so the span covers only the appended verify text. For
        // example, a 12-character header and a 12-character verify text give a span from 12 to 24.
        val end = (header + verifyText).length - verifyText.length
        val spannableString = SpannableString(header + verifyText)
        spannableString.setSpan(verifySpan, end, (header + verifyText).length, 0)
        spannableString.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.feedback_chip_tex_sel)),
            end,
            (header + verifyText).length,
            0
        )
        mVerifyTextView!!.text = spannableString
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it, tapping the
        // text would not call verifySpan.
        mVerifyTextView!!.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * One span instance is created per holder and is reused on every bind that shows the prompt.
     */
    private val verifySpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            openProfileVerification()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Runs after the default link styling and turns off only the underline; the
            // ForegroundColorSpan sets the text color.
            ds.isUnderlineText = false
        }
    }

    /**
     * With no view id given, ButterKnife attaches this to the bound root view, so a tap anywhere
     * on the card opens the basic-details editor with request code 1003.
     */
    @OnClick
    fun onCardClick(view: View?) {
        openEditProfile(
            "Edit Profile ", "Basic Details", 1003
        )
    }
}
