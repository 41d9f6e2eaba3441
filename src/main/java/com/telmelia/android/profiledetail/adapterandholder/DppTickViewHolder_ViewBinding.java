/*
 * Binds a DPP-tick item's views into a DppTickViewHolder and loads four preference and height
 * strings into it from resources. Three section containers are looked up leniently and may stay
 * null. Every other view is required and throws IllegalStateException if its id is missing or has
 * another type. The strings are read from the source view's context only after every required view
 * was found. unbind nulls all twenty-nine view fields, including the optional ones, leaves the
 * strings, and throws on a second call.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.DppTickLayout;
import com.telmelia.android.ui.CircleImageView;

public final class DppTickViewHolder_ViewBinding implements Unbinder {
  private DppTickViewHolder target;

  public DppTickViewHolder_ViewBinding(DppTickViewHolder target, View source) {
    this.target = target;

    // Optional containers: may be absent from the layout
    target.mBasicDetailsContainer = source.findViewById(R.id.basic_details_container);
    // These findViewById calls return null for an absent id instead of throwing, so holder code
    // must check these three fields before use. A view of the wrong type raises ClassCastException
    // at the assignment rather than a message naming the field.
    target.mEducationOccupationContainer = source.findViewById(R.id.education_occupation_container);
    target.mLifestyleContainer = source.findViewById(R.id.lifestyle_container);
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryView'", TextView.class);
    target.mNoInformationAvailableView = Utils.findRequiredViewAsType(source, R.id.tv_no_information_available, "field 'mNoInformationAvailableView'", TextView.class);
    // The preference and thumbnail containers are required, even though the section containers
    // above are optional.
    target.mPreferenceContainer = Utils.findRequiredViewAsType(source, R.id.preference_container, "field 'mPreferenceContainer'", LinearLayout.class);
    target.mThumbnailContainer = Utils.findRequiredViewAsType(source, R.id.thumbnail_container, "field 'mThumbnailContainer'", FrameLayout.class);
    target.mHisHerPreferenceView = Utils.findRequiredViewAsType(source, R.id.tv_his_her_preference, "field 'mHisHerPreferenceView'", TextView.class);
    target.mDppScoreView = Utils.findRequiredViewAsType(source, R.id.tv_dpp_score, "field 'mDppScoreView'", TextView.class);
    // Both thumbnails must be CircleImageView; castView throws if the layout declares another type
    // at either id.
    target.mTheirThumbnailView = Utils.findRequiredViewAsType(source, R.id.iv_their_thumbnail, "field 'mTheirThumbnailView'", CircleImageView.class);
    target.mMyThumbnailView = Utils.findRequiredViewAsType(source, R.id.iv_my_thumbnail, "field 'mMyThumbnailView'", CircleImageView.class);
    // Rows use the same ids as the desired-partner layout but must be DppTickLayout here, since
    // each id is resolved only within this item's source view.
    target.mHeightView = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeightView'", DppTickLayout.class);
    target.mAgeView = Utils.findRequiredViewAsType(source, R.id.age, "field 'mAgeView'", DppTickLayout.class);
    target.mMaritalStatusView = Utils.findRequiredViewAsType(source, R.id.marital_status, "field 'mMaritalStatusView'", DppTickLayout.class);
    target.mHaveChildrenView = Utils.findRequiredViewAsType(source, R.id.have_children, "field 'mHaveChildrenView'", DppTickLayout.class);
    target.mKundliAndAstroView = Utils.findRequiredViewAsType(source, R.id.kundli_and_astro, "field 'mKundliAndAstroView'", DppTickLayout.class);
    target.mChallengedView = Utils.findRequiredViewAsType(source, R.id.challenged, "field 'mChallengedView'", DppTickLayout.class);
    target.mReligionView = Utils.findRequiredViewAsType(source, R.id.religion, "field 'mReligionView'", DppTickLayout.class);
    target.mMotherTongueView = Utils.findRequiredViewAsType(source, R.id.mother_tongue, "field 'mMotherTongueView'", DppTickLayout.class);
    target.mCasteView = Utils.findRequiredViewAsType(source, R.id.caste, "field 'mCasteView'", DppTickLayout.class);
    target.mSectView = Utils.findRequiredViewAsType(source, R.id.sect, "field 'mSectView'", DppTickLayout.class);
    target.mCityView = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCityView'", DppTickLayout.class);
    target.mCountryView = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountryView'", DppTickLayout.class);
    target.mEducationView = Utils.findRequiredViewAsType(source, R.id.education, "field 'mEducationView'", DppTickLayout.class);
    target.mOccupationView = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'mOccupationView'", DppTickLayout.class);
    target.mEarningView = Utils.findRequiredViewAsType(source, R.id.earning, "field 'mEarningView'", DppTickLayout.class);
    target.mDietView = Utils.findRequiredViewAsType(source, R.id.diet, "field 'mDietView'", DppTickLayout.class);
    target.mSmokeView = Utils.findRequiredViewAsType(source, R.id.smoke, "field 'mSmokeView'", DppTickLayout.class);
    target.mDrinkView = Utils.findRequiredViewAsType(source, R.id.drink, "field 'mDrinkView'", DppTickLayout.class);

    // Resources are read last, so a missing required view aborts the constructor before any string
    // is set.
    Context context = source.getContext();
    Resources resources = context.getResources();
    // His and her preference labels and the two height variants are all fetched now and not
    // refreshed, so a configuration change needs a new binding.
    target.mHisPreferenceText = resources.getString(R.string.his_prefernce);
    target.mHerPreferenceText = resources.getString(R.string.her_prefernce);
    target.mHeShouldBeText = resources.getString(R.string.ppdph_height_he);
    target.mSheShouldBeText = resources.getString(R.string.ppdph_height_she);
  }

  @Override
  public void unbind() {
    DppTickViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The optional containers are nulled too; assigning null is harmless when they were never
    // found.
    target.mBasicDetailsContainer = null;
    target.mEducationOccupationContainer = null;
    target.mLifestyleContainer = null;
    target.mSummaryView = null;
    target.mNoInformationAvailableView = null;
    target.mPreferenceContainer = null;
    target.mThumbnailContainer = null;
    target.mHisHerPreferenceView = null;
    target.mDppScoreView = null;
    target.mTheirThumbnailView = null;
    target.mMyThumbnailView = null;
    target.mHeightView = null;
    target.mAgeView = null;
    target.mMaritalStatusView = null;
    target.mHaveChildrenView = null;
    target.mKundliAndAstroView = null;
    target.mChallengedView = null;
    target.mReligionView = null;
    target.mMotherTongueView = null;
    target.mCasteView = null;
    target.mSectView = null;
    target.mCityView = null;
    target.mCountryView = null;
    target.mEducationView = null;
    target.mOccupationView = null;
    target.mEarningView = null;
    target.mDietView = null;
    target.mSmokeView = null;
    target.mDrinkView = null;
  }
}
