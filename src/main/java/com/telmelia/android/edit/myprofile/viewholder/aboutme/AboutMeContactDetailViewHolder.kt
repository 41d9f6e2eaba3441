/*
 * Fills the contact-details card of a profile from string-keyed entries: email, alternate email,
 * mobile, alternate mobile, landline and time-to-call rows, with owner names added to the mobile
 * headers. Phone rows that have a display value get a privacy control whose clicks come back to
 * this holder's onClick. Email verification state is read from each entry's verifyStatus. Verify
 * taps call requestEmailVerification with "1" for the primary email and "2" for the alternate.
 * onClick sends privacy taps to openPrivacySettings, choosing the row by the clicked view's tag,
 * and sends card taps to openEditProfile.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme

import android.text.TextUtils
import android.view.View
import butterknife.BindView
import butterknife.OnClick
import butterknife.Optional
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder
import com.telmelia.android.edit.widget.EditContactSectionView
import com.telmelia.android.edit.widget.EditEmailSectionView
import com.telmelia.android.edit.widget.EditSectionSpanableLayout
import com.telmelia.android.factory.managers.impl.CommonUtils

/**
 * Implements View.OnClickListener so the holder itself can be passed to setOnPrivacyClickListener,
 * and that listener shares onClick with the card click.
 */
class AboutMeContactDetailViewHolder(view: View) : MyProfileSectionHolder<ProfileState>(view), View.OnClickListener {

    companion object

    @BindView(R.id.tvCDTimeToCall)
    lateinit var mTimeToCallSpanableLayout: EditSectionSpanableLayout

    @BindView(R.id.tvCDEmail)
    lateinit var mEmailSectionView: EditEmailSectionView

    @BindView(R.id.tvCDAltEmail)
    lateinit var mAltEmailSectionView: EditEmailSectionView

    @BindView(R.id.tvCDMobile)
    lateinit var mContactMobileSectionView: EditContactSectionView

    @BindView(R.id.tvCDAltMobile)
    lateinit var mContactAltMobileSectionView: EditContactSectionView

    @BindView(R.id.tvCDLandline)
    lateinit var mLandlineSectionView: EditContactSectionView

    override fun bindProfile(profile: ProfileState?) {
        // The profile goes to the base class even when it is null, but everything after this runs
        // only for a non-null profile.
        super.setProfileData(profile)
        profile?.let {
            commonHeaderView.setImageResource(R.drawable.ic_contact_dark)
            commonHeaderView.setHeaderWithScreening(getString(R.string.edit_profile_contact_detail), false)
            fillMultiKeyView(mEmailSectionView, false, false, false, getString(R.string.email), "EMAIL")
            fillMultiKeyView(mAltEmailSectionView, false, false, false, getString(R.string.alt_email), "ALT_EMAIL")
            // For example, a header text of "Mobile" with an owner labelValue of "Self" becomes
            // "Mobile (Self )", with the space before the closing bracket exactly as appended.
            var mobileLabel = StringBuilder(getString(R.string.edit_profile_header_mobile))
            if (profile.entries["MOBILE_NUMBER_OWNER"] != null && CommonUtils.hasText(profile.entries["MOBILE_NUMBER_OWNER"]!!.labelValue)) {
                mobileLabel.append(" (").append(profile.entries["MOBILE_NUMBER_OWNER"]!!.labelValue).append(" )")
            }
            var altMobileLabel = StringBuilder(getString(R.string.edit_profile_header_alt_mobile))
            // The alternate owner is appended only when the ALT_MOBILE entry's value also has
            // text, a check the primary mobile label does not make.
            if (profile.entries["ALT_MOBILE_NUMBER_OWNER"] != null && CommonUtils.hasText(profile.entries["ALT_MOBILE_NUMBER_OWNER"]!!.labelValue)
                && CommonUtils.hasText(profile.entries["ALT_MOBILE"]!!.value)) {
                altMobileLabel.append(" (").append(profile.entries["ALT_MOBILE_NUMBER_OWNER"]!!.labelValue).append(" )")
            }
            // The headers are built from the *_NUMBER_OWNER entries, while the rows are filled
            // from the PHONE_MOB and ALT_MOBILE keys.
            fillMultiKeyView(mContactMobileSectionView, false, false, false, mobileLabel.toString(), "PHONE_MOB")
            fillMultiKeyView(mContactAltMobileSectionView, false, false, false, altMobileLabel.toString(), "ALT_MOBILE")
            fillMultiKeyView(mLandlineSectionView, false, false, false, getString(R.string.edit_profile_header_landline), "PHONE_RES")
            fillMultiKeyView(mTimeToCallSpanableLayout, false, false, false, getString(R.string.edit_profile_header_time_to_call), "TIME_TO_CALL_START")

            // The privacy listener is attached only in the branch where the row has a display
            // value, so only those rows hand privacy taps to onClick.
            if (hasDisplayValue("PHONE_MOB")) {
                mContactMobileSectionView.showPrivacyLayout()
                mContactMobileSectionView.setOnPrivacyClickListener(this)
            } else {
                mContactMobileSectionView.hidePrivacyLayout()
            }

            if (hasDisplayValue("ALT_MOBILE")) {
                mContactAltMobileSectionView.showPrivacyLayout()
                mContactAltMobileSectionView.setOnPrivacyClickListener(this)
            } else {
                mContactAltMobileSectionView.hidePrivacyLayout()
            }

            if (hasDisplayValue("PHONE_RES")) {
                mLandlineSectionView.showPrivacyLayout()
                mLandlineSectionView.setOnPrivacyClickListener(this)
            } else {
                mLandlineSectionView.hidePrivacyLayout()
            }

            // The primary email counts as verified only when verifyStatus equals "1", ignoring
            // case. An empty or null status, or any other value, shows the plain verify text with
            // false.
            if (TextUtils.isEmpty(profile.entries["EMAIL"]!!.verifyStatus).not()) {
                if ("1".equals(profile.entries["EMAIL"]!!.verifyStatus, ignoreCase = true)) {
                    mEmailSectionView.setVerifyState(getString(R.string.verified).toUpperCase(), true)
                } else {
                    mEmailSectionView.setVerifyState(getString(R.string.verify), false)
                }
            } else {
                mEmailSectionView.setVerifyState(getString(R.string.verify), false)
            }


            // When the alternate email has no display value, its verify view is hidden. When it
            // has one but is unverified, binding itself sends a verification request with "2" if
            // the entry is enabled. It then clears isEnabled so a later bind of the same entry
            // does not send it again.
            if (hasDisplayValue("ALT_EMAIL")) {
                if (TextUtils.isEmpty(profile.entries["ALT_EMAIL"]!!.verifyStatus).not()
                    && "1".equals(profile.entries["ALT_EMAIL"]!!.verifyStatus, ignoreCase = true)) {
                    mAltEmailSectionView.setVerifyState(getString(R.string.verified).toUpperCase(), true)

                } else {
                    mAltEmailSectionView.setVerifyState(getString(R.string.verify), false)
                    if (profile.entries["ALT_EMAIL"]!!.isEnabled) {
                        requestEmailVerification("2", mAltEmailSectionView)
                        profile.entries["ALT_EMAIL"]!!.isEnabled = false
                    }
                }
            } else {
                mAltEmailSectionView.hideVerifyView()
            }

            // setOnClickListener replaces any earlier listener, so binding again does not stack
            // verify handlers.
            mEmailSectionView.findViewById<View>(R.id.tvEmailVerify).setOnClickListener(View.OnClickListener { requestEmailVerification("1", mEmailSectionView) })
            mAltEmailSectionView.findViewById<View>(R.id.tvEmailVerify).setOnClickListener(View.OnClickListener { requestEmailVerification("2", mAltEmailSectionView) })
        }
    }

    @OnClick(R.id.cardViewContact)
    @Optional
    override fun onClick(view: View) {
        when (view.id) {
            R.id.llMobilePrivacy -> {

                // The privacy view's tag must hold the owning row's view id, read back with
                // toString().toInt(). A tag matching none of the three ids does nothing.
                when (view.tag.toString().toInt()) {
                    R.id.ecsh_mobile -> {
                        openPrivacySettings("Mobile_No")
                    }
                    R.id.ecsh_alt_mobile -> {
                        openPrivacySettings("Alternate_Number")
                    }
                    R.id.ecsh_landline -> {
                        openPrivacySettings("Landline_Number")
                    }
                }
            }

            R.id.cardViewContact -> {
                // The card tap opens the "Contact" section of the edit screen with code 1003, the
                // same code the other section holders pass.
                openEditProfile("Edit Profile ", "Contact", 1003)
            }
        }
    }


}
