/*
 * Binds a DesiredPartnerSection into a profile-detail list row made of a summary text, a
 * no-information notice and three optional groups: basic details, education and occupation, and
 * lifestyle. ButterKnife fills the view and string fields once, when the holder is built. Each
 * bind call then hides every group, sets the notice from the whole section's isNonNull, and binds
 * the summary. It shows each group only when its sub-model exists and reports isNonNull, and fills
 * that group's rows through setDescriptions from the base holder.
 */
package com.telmelia.android.profiledetail.adapterandholder

import com.telmelia.android.R
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife

import com.telmelia.android.profiledetail.model.DesiredPartnerSection
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class DesiredPartnerViewHolder(itemView: View) : BaseDetailViewHolder<DesiredPartnerSection>(itemView) {

    /**
     * Shown only when the whole section reports no data; the summary text is still bound in that
     * case.
     */
    @BindView(R.id.tv_no_information_available) lateinit var mNoInformationAvailableView: TextView

    @BindView(R.id.tv_summary) lateinit var mSummaryView: TextView
    @BindView(R.id.age) lateinit var mAgeView: HeaderDescriptionLayout
    @BindView(R.id.marital_status) lateinit var mMaritalStatusView: HeaderDescriptionLayout
    @BindView(R.id.have_children) lateinit var mHaveChildrenView: HeaderDescriptionLayout
    @BindView(R.id.height) lateinit var mHeightView: HeaderDescriptionLayout
    @BindView(R.id.mother_tongue) lateinit var mMotherTongueView: HeaderDescriptionLayout
    @BindView(R.id.religion) lateinit var mReligionView: HeaderDescriptionLayout
    @BindView(R.id.caste) lateinit var mCasteView: HeaderDescriptionLayout
    @BindView(R.id.kundli_and_astro) lateinit var mKundliAndAstroView: HeaderDescriptionLayout
    @BindView(R.id.challenged) lateinit var mChallengedView: HeaderDescriptionLayout
    @BindView(R.id.country) lateinit var mCountryView: HeaderDescriptionLayout
    @BindView(R.id.city) lateinit var mCityView: HeaderDescriptionLayout
    @BindView(R.id.education) lateinit var mEducationView: HeaderDescriptionLayout
    @BindView(R.id.occupation) lateinit var mOccupationView: HeaderDescriptionLayout
    @BindView(R.id.earning) lateinit var mEarningView: HeaderDescriptionLayout
    @BindView(R.id.diet) lateinit var mDietView: HeaderDescriptionLayout
    @BindView(R.id.drink) lateinit var mDrinkView: HeaderDescriptionLayout
    @BindView(R.id.smoke) lateinit var mSmokeView: HeaderDescriptionLayout

    /**
     * Group containers; bind toggles the visibility of these three only, never of the individual
     * rows inside them.
     */
    @BindView(R.id.desired_partner_basic_details) lateinit var mBasicDetailsContainer: LinearLayout
    @BindView(R.id.desired_partner_education_occupation) lateinit var mEducationOccupationContainer: LinearLayout
    @BindView(R.id.desired_partner_lifestyle) lateinit var mLifestyleContainer: LinearLayout

    @JvmField @BindString(R.string.ppdph_height_he) var mHeShouldBeText: String = ""
    @JvmField @BindString(R.string.ppdph_height_she) var mSheShouldBeText: String = ""

    init {
        // Binding once per holder here sets every annotated field before the first bind call;
        // reading a lateinit view field earlier would throw.
        ButterKnife.bind(this, itemView)
    }

    override fun bind(desiredPartnerSection: DesiredPartnerSection) {
        // Resetting all three groups first matters because a recycled holder keeps the visibility
        // left by its previous section. Without it, a group shown for one profile would stay
        // visible for a profile that lacks it.
        mBasicDetailsContainer.visibility = View.GONE
        mEducationOccupationContainer.visibility = View.GONE
        mLifestyleContainer.visibility = View.GONE

        if (!desiredPartnerSection.isNonNull()) {
            mNoInformationAvailableView.visibility = View.VISIBLE
        } else {
            mNoInformationAvailableView.visibility = View.GONE
        }

        bindTrimmedText(mSummaryView, desiredPartnerSection.desiredPartnerAbout)

        val desiredPartnerBasicDetails = desiredPartnerSection.desiredPartnerBasicDetails
        val desiredPartnerEducationOccupation = desiredPartnerSection.desiredPartnerEducationOccupation
        val desiredPartnerLifestyle = desiredPartnerSection.desiredPartnerLifestyle

        // A null sub-section maps to false. For example, a section with only lifestyle data leaves
        // the basic and education groups hidden and shows just the lifestyle group.
        val hasBasicDetails = desiredPartnerBasicDetails?.isNonNull() ?: false
        val hasEducationOccupation = desiredPartnerEducationOccupation?.isNonNull() ?: false
        val hasLifestyle = desiredPartnerLifestyle?.isNonNull() ?: false

        if (hasBasicDetails) {
            mBasicDetailsContainer.visibility = View.VISIBLE
            // The !! cannot throw because hasBasicDetails is true only when the local value was
            // non-null; the education and lifestyle branches rely on the same reasoning.
            setDescriptions(mHeightView, desiredPartnerBasicDetails!!.height)
            // The header is phrased for the partner's gender, the opposite of the profile's
            if (desiredPartnerSection.isFemale) {
                mHeightView.setHeader(mHeShouldBeText)
            } else {
                mHeightView.setHeader(mSheShouldBeText)
            }
            // Rows are filled only while their group is visible, so a hidden group keeps whatever
            // text its rows held from an earlier bind.
            setDescriptions(mAgeView, desiredPartnerBasicDetails.age)
            setDescriptions(mMaritalStatusView, desiredPartnerBasicDetails.maritalStatus)
            setDescriptions(mHaveChildrenView, desiredPartnerBasicDetails.haveChildren)
            setDescriptions(mKundliAndAstroView, desiredPartnerBasicDetails.kundli)
            setDescriptions(mChallengedView, desiredPartnerBasicDetails.specialCase)
            setDescriptions(mReligionView, desiredPartnerBasicDetails.religion)
            setDescriptions(mMotherTongueView, desiredPartnerBasicDetails.motherTongue)
            setDescriptions(mCasteView, desiredPartnerBasicDetails.caste)
            setDescriptions(mCityView, desiredPartnerBasicDetails.city)
            setDescriptions(mCountryView, desiredPartnerBasicDetails.country)
        }

        if (hasEducationOccupation) {
            mEducationOccupationContainer.visibility = View.VISIBLE
            setDescriptions(mEducationView, desiredPartnerEducationOccupation!!.educationLevel)
            setDescriptions(mOccupationView, desiredPartnerEducationOccupation.occupation)
            setDescriptions(mEarningView, desiredPartnerEducationOccupation.earning)
        }

        if (hasLifestyle) {
            mLifestyleContainer.visibility = View.VISIBLE
            setDescriptions(mDietView, desiredPartnerLifestyle!!.diet)
            setDescriptions(mDrinkView, desiredPartnerLifestyle.drink)
            setDescriptions(mSmokeView, desiredPartnerLifestyle.smoke)
        }
    }

}
