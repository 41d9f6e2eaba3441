/*
 * Binds a FamilyViewHolder's view fields to its layout with Butter Knife in one pass in the
 * constructor, and releases them in unbind(). Three fields are plain TextViews (summary,
 * no-information message, living-with) and the rest are HeaderDescriptionLayout rows. No listeners
 * or resources are attached, so unbinding only clears fields.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.HeaderDescriptionLayout;

public final class FamilyViewHolder_ViewBinding implements Unbinder {
  private FamilyViewHolder target;

  public FamilyViewHolder_ViewBinding(FamilyViewHolder target, View source) {
    this.target = target;

    // All fifteen lookups are required, so the inflated layout must contain every id here. The
    // first missing or wrongly typed view throws IllegalStateException from the constructor, and
    // the fields after it stay unassigned.
    target.mSummaryView = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummaryView'", TextView.class);
    target.mNoInformationAvailableView = Utils.findRequiredViewAsType(source, R.id.tv_no_information_available, "field 'mNoInformationAvailableView'", TextView.class);
    target.mFamilyBackgroundView = Utils.findRequiredViewAsType(source, R.id.family_background, "field 'mFamilyBackgroundView'", HeaderDescriptionLayout.class);
    target.mIncomeView = Utils.findRequiredViewAsType(source, R.id.income, "field 'mIncomeView'", HeaderDescriptionLayout.class);
    target.mFatherOccupationView = Utils.findRequiredViewAsType(source, R.id.father_occupation, "field 'mFatherOccupationView'", HeaderDescriptionLayout.class);
    target.mMotherOccupationView = Utils.findRequiredViewAsType(source, R.id.mother_occupation, "field 'mMotherOccupationView'", HeaderDescriptionLayout.class);
    target.mSiblingInfoView = Utils.findRequiredViewAsType(source, R.id.sibling_info, "field 'mSiblingInfoView'", HeaderDescriptionLayout.class);
    target.mSubCasteView = Utils.findRequiredViewAsType(source, R.id.subcaste, "field 'mSubCasteView'", HeaderDescriptionLayout.class);
    target.mGothraView = Utils.findRequiredViewAsType(source, R.id.gothra, "field 'mGothraView'", HeaderDescriptionLayout.class);
    target.mNativePlaceView = Utils.findRequiredViewAsType(source, R.id.native_place, "field 'mNativePlaceView'", HeaderDescriptionLayout.class);
    target.mCasteView = Utils.findRequiredViewAsType(source, R.id.caste, "field 'mCasteView'", HeaderDescriptionLayout.class);
    target.mMathabView = Utils.findRequiredViewAsType(source, R.id.mathab, "field 'mMathabView'", HeaderDescriptionLayout.class);
    target.mDioceseView = Utils.findRequiredViewAsType(source, R.id.diocese, "field 'mDioceseView'", HeaderDescriptionLayout.class);
    target.mSectView = Utils.findRequiredViewAsType(source, R.id.sect, "field 'mSectView'", HeaderDescriptionLayout.class);
    // Unlike the rows above it, tv_living_with is cast to TextView, so the layout must keep a
    // TextView or a subclass at that id.
    target.mLivingWithView = Utils.findRequiredViewAsType(source, R.id.tv_living_with, "field 'mLivingWithView'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyViewHolder target = this.target;
    // Clearing target before the fields makes any second unbind() fail here, rather than running
    // again on an already-released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views, so the holder must not use
    // them after this.
    target.mSummaryView = null;
    target.mNoInformationAvailableView = null;
    target.mFamilyBackgroundView = null;
    target.mIncomeView = null;
    target.mFatherOccupationView = null;
    target.mMotherOccupationView = null;
    target.mSiblingInfoView = null;
    target.mSubCasteView = null;
    target.mGothraView = null;
    target.mNativePlaceView = null;
    target.mCasteView = null;
    target.mMathabView = null;
    target.mDioceseView = null;
    target.mSectView = null;
    target.mLivingWithView = null;
  }
}
