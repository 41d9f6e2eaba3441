/*
 * Fills the family card from a FamilySection. It first toggles a no-information label from the
 * section's isNonNull check, then binds a trimmed summary, a living-with line and a series of
 * header and description rows through the base-class helpers setDescriptions and bindTrimmedText.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.telmelia.android.R
import com.telmelia.android.profiledetail.model.FamilySection
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout

class FamilyViewHolder(itemView: View) : BaseDetailViewHolder<FamilySection>(itemView) {
    @BindView(R.id.summary_view)
    @JvmField
    var mSummaryView: TextView? = null

    @BindView(R.id.family_background_view)
    @JvmField
    var mFamilyBackgroundView: HeaderDescriptionLayout? = null

    @BindView(R.id.father_occupation_view)
    @JvmField
    var mFatherOccupationView: HeaderDescriptionLayout? = null

    @BindView(R.id.mother_occupation_view)
    @JvmField
    var mMotherOccupationView: HeaderDescriptionLayout? = null

    @BindView(R.id.sibling_info_view)
    @JvmField
    var mSiblingInfoView: HeaderDescriptionLayout? = null

    @BindView(R.id.sub_caste_view)
    @JvmField
    var mSubCasteView: HeaderDescriptionLayout? = null

    @BindView(R.id.gothra_view)
    @JvmField
    var mGothraView: HeaderDescriptionLayout? = null

    @BindView(R.id.native_palce_view)
    @JvmField
    var mNativePlaceView: HeaderDescriptionLayout? = null

    @BindView(R.id.caste_view)
    @JvmField
    var mCasteView: HeaderDescriptionLayout? = null

    @BindView(R.id.mathab_view)
    @JvmField
    var mMathabView: HeaderDescriptionLayout? = null

    @BindView(R.id.diocese_view)
    @JvmField
    var mDioceseView: HeaderDescriptionLayout? = null

    @BindView(R.id.sect_view)
    @JvmField
    var mSectView: HeaderDescriptionLayout? = null

    @BindView(R.id.living_with_view)
    @JvmField
    var mLivingWithView: TextView? = null

    @BindView(R.id.no_information_available_view)
    @JvmField
    var mNoInformationAvailableView: TextView? = null

    @BindView(R.id.family_income_view)
    @JvmField
    var mIncomeView: HeaderDescriptionLayout? = null

    /**
     * The bound fields are declared above this block because Kotlin runs initializers in
     * declaration order, so ButterKnife's assignments are not overwritten by the fields' initial
     * null values.
     */
    init {
        ButterKnife.bind(this, itemView)
    }

    override fun bind(familySection: FamilySection) {
        // The label is set before the family null check, so it is updated on every call, whatever
        // the outcome below.
        if (!familySection.isNonNull()) mNoInformationAvailableView!!.visibility =
            View.VISIBLE else mNoInformationAvailableView!!.visibility = View.GONE
        // When family is null, the method stops here. The summary, rows and living-with text then
        // keep whatever they showed from an earlier bind.
        val family = familySection.family ?: return
        bindTrimmedText(mSummaryView!!, family.myFamily)
        setDescriptions(mFamilyBackgroundView!!, family.getFamilyBackground())
        setDescriptions(mIncomeView!!, family.familyIncome)
        setDescriptions(mFatherOccupationView!!, family.fatherOccupation)
        setDescriptions(mMotherOccupationView!!, family.motherOcc)
        setDescriptions(mSiblingInfoView!!, family.siblingInfo)
        setDescriptions(mSubCasteView!!, family.subCaste)
        setDescriptions(mGothraView!!, family.gothra)
        setDescriptions(mNativePlaceView!!, family.nativePlace)
        setDescriptions(mCasteView!!, family.caste)
        setDescriptions(mMathabView!!, family.mathab)
        setDescriptions(mDioceseView!!, family.diocese)
        setDescriptions(mSectView!!, family.sect)
        bindTrimmedText(mLivingWithView!!, family.living)
    }
}
