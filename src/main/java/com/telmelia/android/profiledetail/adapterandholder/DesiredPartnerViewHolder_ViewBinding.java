/*
 * Binds a desired-partner item's views to a DesiredPartnerViewHolder: summary and no-information
 * texts, three section containers and seventeen header-description rows. It then reads two height
 * strings from resources into the holder. Every view lookup is required, so a layout lacking any
 * of these ids throws IllegalStateException while the binding is built. The strings come from the
 * source view's context, so they follow the configuration in effect at bind time. unbind nulls the
 * twenty-two view fields but leaves both strings in place, and a second unbind throws.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;

public final class DesiredPartnerViewHolder_ViewBinding implements Unbinder {
  private DesiredPartnerViewHolder target;

  public DesiredPartnerViewHolder_ViewBinding(DesiredPartnerViewHolder target, View source) {
    this.target = target;

    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryView'", TextView.class);
    target.mNoInformationAvailableView = Utils.findRequiredViewAsType(source, R.id.tv_no_information_available, "field 'mNoInformationAvailableView'", TextView.class);
    // The three section containers must be LinearLayouts in this layout; castView throws for any
    // other type.
    target.mBasicDetailsContainer = Utils.findRequiredViewAsType(source, R.id.desired_partner_basic_details, "field 'mBasicDetailsContainer'", LinearLayout.class);
    target.mEducationOccupationContainer = Utils.findRequiredViewAsType(source, R.id.desired_partner_education_occupation, "field 'mEducationOccupationContainer'", LinearLayout.class);
    target.mLifestyleContainer = Utils.findRequiredViewAsType(source, R.id.desired_partner_lifestyle, "field 'mLifestyleContainer'", LinearLayout.class);
    // Rows here are HeaderDescriptionLayout, while the DppTick binding uses the same row ids with
    // DppTickLayout; this works because each id is resolved inside its own source view.
    target.mHeightView = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeightView'", HeaderDescriptionLayout.class);
    target.mAgeView = Utils.findRequiredViewAsType(source, R.id.age, "field 'mAgeView'", HeaderDescriptionLayout.class);
    target.mMaritalStatusView = Utils.findRequiredViewAsType(source, R.id.marital_status, "field 'mMaritalStatusView'", HeaderDescriptionLayout.class);
    target.mHaveChildrenView = Utils.findRequiredViewAsType(source, R.id.have_children, "field 'mHaveChildrenView'", HeaderDescriptionLayout.class);
    target.mKundliAndAstroView = Utils.findRequiredViewAsType(source, R.id.kundli_and_astro, "field 'mKundliAndAstroView'", HeaderDescriptionLayout.class);
    target.mChallengedView = Utils.findRequiredViewAsType(source, R.id.challenged, "field 'mChallengedView'", HeaderDescriptionLayout.class);
    target.mReligionView = Utils.findRequiredViewAsType(source, R.id.religion, "field 'mReligionView'", HeaderDescriptionLayout.class);
    target.mMotherTongueView = Utils.findRequiredViewAsType(source, R.id.mother_tongue, "field 'mMotherTongueView'", HeaderDescriptionLayout.class);
    target.mCasteView = Utils.findRequiredViewAsType(source, R.id.caste, "field 'mCasteView'", HeaderDescriptionLayout.class);
    target.mCityView = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCityView'", HeaderDescriptionLayout.class);
    target.mCountryView = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountryView'", HeaderDescriptionLayout.class);
    target.mEducationView = Utils.findRequiredViewAsType(source, R.id.education, "field 'mEducationView'", HeaderDescriptionLayout.class);
    target.mOccupationView = Utils.findRequiredViewAsType(source, R.id.occupation, "field 'mOccupationView'", HeaderDescriptionLayout.class);
    target.mEarningView = Utils.findRequiredViewAsType(source, R.id.earning, "field 'mEarningView'", HeaderDescriptionLayout.class);
    target.mDietView = Utils.findRequiredViewAsType(source, R.id.diet, "field 'mDietView'", HeaderDescriptionLayout.class);
    target.mSmokeView = Utils.findRequiredViewAsType(source, R.id.smoke, "field 'mSmokeView'", HeaderDescriptionLayout.class);
    target.mDrinkView = Utils.findRequiredViewAsType(source, R.id.drink, "field 'mDrinkView'", HeaderDescriptionLayout.class);

    // Strings are loaded after all views are bound, so they are set only when every required view
    // was found.
    Context context = source.getContext();
    Resources resources = context.getResources();
    // Both height variants are fetched at bind time and never reloaded, so a locale change needs a
    // new binding to update them.
    target.mHeShouldBeText = resources.getString(R.string.ppdph_height_he);
    target.mSheShouldBeText = resources.getString(R.string.ppdph_height_she);
  }

  @Override
  public void unbind() {
    DesiredPartnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; mHeShouldBeText and mSheShouldBeText keep their values after
    // unbind.
    target.mSummaryView = null;
    target.mNoInformationAvailableView = null;
    target.mBasicDetailsContainer = null;
    target.mEducationOccupationContainer = null;
    target.mLifestyleContainer = null;
    target.mHeightView = null;
    target.mAgeView = null;
    target.mMaritalStatusView = null;
    target.mHaveChildrenView = null;
    target.mKundliAndAstroView = null;
    target.mChallengedView = null;
    target.mReligionView = null;
    target.mMotherTongueView = null;
    target.mCasteView = null;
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
