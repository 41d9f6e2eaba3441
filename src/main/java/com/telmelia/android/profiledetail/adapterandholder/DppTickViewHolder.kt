/*
 * Binds a desired-partner match section into a card of tick rows grouped under basic details,
 * education and occupation, and lifestyle, plus two thumbnails, a match score and a summary.
 * ButterKnife fills the view and string fields in the init block. After that, bind first hides
 * every group and then reopens only those whose data reports non-null values. Each row goes
 * through bindTick, which either fills in the description, optional header and match status and
 * shows the row, or hides it. Caste and sect rows follow the section's religion ids through the
 * companion predicates. Thumbnail placeholders and preference wording switch on isFemale.
 */
package com.telmelia.android.profiledetail.adapterandholder

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindString
import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.DppTickValue
import com.telmelia.android.profiledetail.model.DesiredPartnerMatchSection
import com.telmelia.android.profiledetail.ui.DppTickLayout
import com.telmelia.android.ui.CircleImageView

class DppTickViewHolder(itemView: View) :
    BaseDetailViewHolder<DesiredPartnerMatchSection>(itemView) {
    @BindView(R.id.basic_details_container)
    @JvmField
    var mBasicDetailsContainer: View? = null

    @BindView(R.id.height_dpp_tick)
    @JvmField
    var mHeightView: DppTickLayout? = null

    @BindString(R.string.he_should_be)
    @JvmField
    var mHisPreferenceText = ""

    @BindString(R.string.she_should_be)
    @JvmField
    var mHerPreferenceText = ""

    @BindString(R.string.dpp_tick_he_should_be)
    @JvmField
    var mHeShouldBeText = ""

    @BindString(R.string.dpp_tick_she_should_be)
    @JvmField
    var mSheShouldBeText = ""

    @BindView(R.id.education_occupation_container)
    @JvmField
    var mEducationOccupationContainer: View? = null

    @BindView(R.id.lifestyle_container)
    @JvmField
    var mLifestyleContainer: View? = null

    @BindView(R.id.age_dpp_tick)
    @JvmField
    var mAgeView: DppTickLayout? = null

    @BindView(R.id.my_thumbnail_view)
    @JvmField
    var mMyThumbnailView: CircleImageView? = null

    @BindView(R.id.their_thumbnail_view)
    @JvmField
    var mTheirThumbnailView: CircleImageView? = null

    @BindView(R.id.thumbnail_container)
    @JvmField
    var mThumbnailContainer: FrameLayout? = null

    @BindView(R.id.marital_status_dpp_tick)
    @JvmField
    var mMaritalStatusView: DppTickLayout? = null

    @BindView(R.id.have_children_dpp_tick)
    @JvmField
    var mHaveChildrenView: DppTickLayout? = null

    @BindView(R.id.kundli_and_astro_dpp_tick)
    @JvmField
    var mKundliAndAstroView: DppTickLayout? = null

    @BindView(R.id.challenged_dpp_tick)
    @JvmField
    var mChallengedView: DppTickLayout? = null

    @BindView(R.id.religion_dpp_tick)
    @JvmField
    var mReligionView: DppTickLayout? = null

    @BindView(R.id.mother_tongue_dpp_tick)
    @JvmField
    var mMotherTongueView: DppTickLayout? = null

    @BindView(R.id.caste_dpp_tick)
    @JvmField
    var mCasteView: DppTickLayout? = null

    @BindView(R.id.sect_dpp_tick)
    @JvmField
    var mSectView: DppTickLayout? = null

    @BindView(R.id.city_dpp_tick)
    @JvmField
    var mCityView: DppTickLayout? = null

    @BindView(R.id.country_dpp_tick)
    @JvmField
    var mCountryView: DppTickLayout? = null

    @BindView(R.id.earning_dpp_tick)
    @JvmField
    var mEarningView: DppTickLayout? = null

    @BindView(R.id.education_dpp_tick)
    @JvmField
    var mEducationView: DppTickLayout? = null

    @BindView(R.id.occupation_dpp_tick)
    @JvmField
    var mOccupationView: DppTickLayout? = null

    @BindView(R.id.diet_dpp_tick)
    @JvmField
    var mDietView: DppTickLayout? = null

    @BindView(R.id.drink_dpp_tick)
    @JvmField
    var mDrinkView: DppTickLayout? = null

    @BindView(R.id.smoke_dpp_tick)
    @JvmField
    var mSmokeView: DppTickLayout? = null

    @BindView(R.id.summary_view)
    @JvmField
    var mSummaryView: TextView? = null

    @BindView(R.id.dpp_score_view)
    @JvmField
    var mDppScoreView: TextView? = null

    @BindView(R.id.no_information_available_view)
    @JvmField
    var mNoInformationAvailableView: TextView? = null

    @BindView(R.id.preference_container)
    @JvmField
    var mPreferenceContainer: LinearLayout? = null

    @BindView(R.id.his_her_preference)
    @JvmField
    var mHisHerPreferenceView: TextView? = null

    /**
     * Bound fields sit above this block because Kotlin runs property initializers and init blocks
     * in declaration order. A bound field declared below it would get its initial value after
     * ButterKnife had filled it, overwriting the binding.
     */
    init {
        ButterKnife.bind(this, itemView)
    }

    /**
     * Both placeholders come from the same provider entry and differ only in the boolean flag. The
     * !! makes construction throw if the provider returns null for either of them.
     */
    private val selectedDrawable = JS.getInstance().factory.drawableProvider
        .getDrawable(5, true)!!
    private val defaultDrawable = JS.getInstance().factory.drawableProvider
        .getDrawable(5, false)!!

    /**
     * Called only from bind once basic details are known to be non-null, which is why
     * dppBasicDetails is dereferenced with !!. Example: ids ["2"] bind caste under the sect label
     * and also show sect; ids ["3"] bind caste under the sect label and hide sect; ids ["1","2"]
     * bind caste under the caste label and hide sect; null or empty ids hide both rows.
     */
    private fun setCasteSect(section: DesiredPartnerMatchSection) {
        val religionIds = section.religionIds
        val dppBasicDetails = section.dppBasicDetails
        if (isCasteRelevant(religionIds)) {
            bindTick(mCasteView, dppBasicDetails!!.caste, casteOrSectLabel(religionIds))
            if (isSectOnly(religionIds)) bindValue(
                mSectView,
                dppBasicDetails.sect
            ) else hideLayout(mSectView)
        } else {
            hideLayout(mCasteView)
            hideLayout(mSectView)
        }
    }

    // Header reads "caste" for religion ids 1, 4 and 9, otherwise "sect"
    private fun casteOrSectLabel(madhabs: List<String>?): String {
        // madhabs is dereferenced with !!, and the only caller reaches this point after
        // isCasteRelevant has rejected null and empty lists.
        val `val` =
            if (madhabs!!.contains("1") || madhabs.contains("4") || madhabs.contains("9")) R.string.caste else R.string.sect
        return getAppString(`val`)
    }

    private fun hideLayout(layout: DppTickLayout?) {
        layout!!.visibility = View.GONE
    }

    private fun bindValue(layout: DppTickLayout?, value: DppTickValue?) {
        bindTick(layout, value, null)
    }

    /**
     * A row is shown only when the value exists and its own isNonNull check passes; otherwise the
     * row is hidden and its old description, header and match state are left as they were. A null
     * or empty header keeps whatever header the layout already carries, which is how bindValue
     * leaves layout headers alone.
     */
    private fun bindTick(layout: DppTickLayout?, value: DppTickValue?, header: String?) {
        if (value != null && value.isNonNull()) {
            layout!!.setDescription(value.value)
            if (!TextUtils.isEmpty(header)) layout.setDppHeader(header)
            showLayout(layout)
            layout.setMatched(value.status)
        } else {
            hideLayout(layout)
        }
    }

    private fun showLayout(layout: DppTickLayout?) {
        layout!!.visibility = View.VISIBLE
    }

    /**
     * Every group container, the preference block and the thumbnails start hidden on each call, so
     * only groups with data for this section become visible. The no-information label follows the
     * section-level isNonNull check, separately from the three group flags computed below.
     */
    override fun bind(dppTickSection: DesiredPartnerMatchSection) {
        mBasicDetailsContainer!!.visibility = View.GONE
        mEducationOccupationContainer!!.visibility = View.GONE
        mLifestyleContainer!!.visibility = View.GONE
        mPreferenceContainer!!.visibility = View.GONE
        mThumbnailContainer!!.visibility = View.GONE
        if (!dppTickSection.isNonNull()) mNoInformationAvailableView!!.visibility =
            View.VISIBLE else mNoInformationAvailableView!!.visibility = View.GONE
        bindTrimmedText(mSummaryView!!, dppTickSection.desiredPartnerAbout)
        val dppBasicDetails = dppTickSection.dppBasicDetails
        val dppEducationOccupation = dppTickSection.dppEducationOccupation
        val dppLifestyle = dppTickSection.dppLifestyle
        val hasBasicNonNullValue = dppBasicDetails != null && dppBasicDetails.isNonNull()
        val hasEducationOccupationNonNullValue =
            dppEducationOccupation != null && dppEducationOccupation.isNonNull()
        val hasLifestyleNonNullValue = dppLifestyle != null && dppLifestyle.isNonNull()
        // The preference heading, thumbnails and score are handled only when at least one of the
        // three groups has data. With none, they stay hidden from the reset above.
        if (hasBasicNonNullValue || hasEducationOccupationNonNullValue || hasLifestyleNonNullValue) {
            mPreferenceContainer!!.visibility = View.VISIBLE
            mThumbnailContainer!!.visibility = View.VISIBLE
            var hisDrawable: Drawable
            var herDrawable: Drawable
            // For a female section, the other profile's thumbnail gets the selected placeholder
            // and the own thumbnail gets the default one; otherwise the two are swapped. The
            // heading text switches the same way.
            if (dppTickSection.isFemale) {
                hisDrawable = selectedDrawable
                herDrawable = defaultDrawable
                bindTrimmedText(mHisHerPreferenceView!!, mHerPreferenceText)
            } else {
                hisDrawable = defaultDrawable
                herDrawable = selectedDrawable
                bindTrimmedText(mHisHerPreferenceView!!, mHisPreferenceText)
            }
            // Returning false from either callback lets Glide deliver the bitmap or error drawable
            // to the target as usual. The callbacks themselves only toggle the border on
            // mTheirThumbnailView, and only when GlideDrawableCache.shouldShowBorder permits.
            val glideRequest = object : RequestListener<Bitmap?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>,
                    isFirstResource: Boolean
                ): Boolean {
                    if (GlideDrawableCache.shouldShowBorder(mTheirThumbnailView)) mTheirThumbnailView!!.hideBorder()
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (GlideDrawableCache.shouldShowBorder(mTheirThumbnailView)) mTheirThumbnailView!!.showBorder()
                    return false
                }
            }
            // A "no_photo" URL means there is no picture, so the placeholder is shown instead
            if (dppTickSection.thumbnailPicUrl != null) {
                if (dppTickSection.thumbnailPicUrl!!.contains("no_photo")) {
                    // This writes null back into the section model, so later binds of the same
                    // object see no URL rather than the marker.
                    dppTickSection.thumbnailPicUrl = null
                }
            }
            val theirThumbnailView = mTheirThumbnailView
            // The chosen placeholder is passed in all three drawable arguments together with the
            // shared listener. The load is skipped when the view is not bound.
            if (theirThumbnailView != null) GlideDrawableCache.loadImage(
                dppTickSection.thumbnailPicUrl,
                theirThumbnailView,
                hisDrawable,
                hisDrawable,
                hisDrawable,
                glideRequest
            )
            if (dppTickSection.selfThumbnailPicUrl != null) {
                if (dppTickSection.selfThumbnailPicUrl!!.contains("no_photo")) {
                    dppTickSection.selfThumbnailPicUrl = null
                }
            }
            val myThumbnailView = mMyThumbnailView
            if (myThumbnailView != null) GlideDrawableCache.loadImage(
                dppTickSection.selfThumbnailPicUrl,
                myThumbnailView,
                herDrawable,
                herDrawable,
                herDrawable,
                glideRequest
            )

            // With no matching count, the score view is hidden. With
            // matchingCount 7 and totalCount 10, the format receives "7" and "10".
            if (dppTickSection.dppMatchingCount != null) {
                // Score visibility is set only inside this branch. When no group has data, the
                // score view keeps whatever visibility it had before.
                mDppScoreView!!.visibility = View.VISIBLE
                bindTrimmedText(
                    mDppScoreView!!,
                    itemView.resources.getString(
                        R.string.dpp_tick_score,
                        "" + dppTickSection.dppMatchingCount!!.matchingCount,
                        "" + dppTickSection.dppMatchingCount!!.totalCount
                    )
                )
            } else mDppScoreView!!.visibility = View.GONE
        }
        if (hasBasicNonNullValue) {
            mBasicDetailsContainer!!.visibility = View.VISIBLE
            // setDppHeader runs after bindValue, so the gender-specific header is applied even
            // when the height row has just been hidden. A female section gets mHeShouldBeText;
            // otherwise the row gets mSheShouldBeText.
            bindValue(mHeightView, dppBasicDetails!!.height)
            if (dppTickSection.isFemale) mHeightView!!.setDppHeader(mHeShouldBeText) else mHeightView!!.setDppHeader(
                mSheShouldBeText
            )
            bindValue(mAgeView, dppBasicDetails.age)
            bindValue(mMaritalStatusView, dppBasicDetails.maritalStatus)
            bindValue(mHaveChildrenView, dppBasicDetails.haveChildren)
            bindValue(mKundliAndAstroView, dppBasicDetails.kundli)
            bindValue(mChallengedView, dppBasicDetails.specialCase)
            bindValue(mReligionView, dppBasicDetails.religion)
            bindValue(mMotherTongueView, dppBasicDetails.motherTongue)
            // Reached only after hasBasicNonNullValue has confirmed that dppBasicDetails is
            // non-null, which the !! inside setCasteSect depends on.
            setCasteSect(dppTickSection)
            bindValue(mCityView, dppBasicDetails.city)
            bindValue(mCountryView, dppBasicDetails.country)
        }
        // Each group fills its rows only when its own flag is set. Otherwise its container stays
        // hidden from the reset and its rows keep their previous state.
        if (hasEducationOccupationNonNullValue) {
            mEducationOccupationContainer!!.visibility = View.VISIBLE
            bindValue(mEducationView, dppEducationOccupation!!.educationLevel)
            bindValue(mOccupationView, dppEducationOccupation.occupation)
            bindValue(mEarningView, dppEducationOccupation.earning)
        }
        if (hasLifestyleNonNullValue) {
            mLifestyleContainer!!.visibility = View.VISIBLE
            bindValue(mDietView, dppLifestyle!!.diet)
            bindValue(mDrinkView, dppLifestyle.drink)
            bindValue(mSmokeView, dppLifestyle.smoke)
        }
    }

    companion object {
        // Caste is shown when any of the religion ids 1, 2, 3, 4 or 9 is chosen
        private fun isCasteRelevant(religionIds: List<String>?): Boolean {
            // CommonUtils.isEmptyList rules out the null and empty cases before the !!
            // dereference.
            return if (CommonUtils.isEmptyList(religionIds)) false else religionIds!!.contains("1") || religionIds.contains(
                "3"
            ) ||
                    religionIds.contains("4") || religionIds.contains("9") || religionIds.contains("2")
        }

        // Sect is shown only when religion id 2 is chosen without 1, 3, 4 or 9
        private fun isSectOnly(religionIds: List<String>?): Boolean {
            // The !! is reached only after isCasteRelevant has returned true, so the list is
            // non-null and non-empty here.
            return (religionIds!!.contains("2") && !religionIds.contains("1") && !religionIds.contains("3")
                    && !religionIds.contains("4") && !religionIds.contains("9"))
        }
    }
}
