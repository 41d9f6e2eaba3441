/*
 * Binds one similar-profile item: the constructor looks up eleven views by id under the item's
 * root and writes them into a SimilarProfileViewHolder, and unbind sets them back to null. No
 * listeners are attached here, so any click handling for these views is not set up in this class.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.OnlinePresenceView;

public final class SimilarProfileViewHolder_ViewBinding implements Unbinder {
  private SimilarProfileViewHolder target;

  /**
   * source must be the item's root view, because every id is searched only within it. A missing or
   * wrongly typed view throws IllegalStateException here, during construction.
   */
  public SimilarProfileViewHolder_ViewBinding(SimilarProfileViewHolder target, View source) {
    this.target = target;

    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.similar_profile_parent, "field 'mParentLayout'", LinearLayout.class);
    target.mTvLastLogin = Utils.findRequiredViewAsType(source, R.id.tv_last_login_time, "field 'mTvLastLogin'", TextView.class);
    target.mTvNameId = Utils.findRequiredViewAsType(source, R.id.tv_name_id, "field 'mTvNameId'", TextView.class);
    target.mTvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'mTvOccupation'", TextView.class);
    target.mTvAgeHeightCaste = Utils.findRequiredViewAsType(source, R.id.tv_age_height_caste, "field 'mTvAgeHeightCaste'", TextView.class);
    target.mTvMotherTongueLocation = Utils.findRequiredViewAsType(source, R.id.tv_mother_tongue_location, "field 'mTvMotherTongueLocation'", TextView.class);
    target.mTvIncomeEducation = Utils.findRequiredViewAsType(source, R.id.tv_income_education, "field 'mTvIncomeEducation'", TextView.class);
    target.mOnlinePresenceView = Utils.findRequiredViewAsType(source, R.id.online_presence_view, "field 'mOnlinePresenceView'", OnlinePresenceView.class);
    target.mProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'mProfilePhoto'", ImageView.class);
    // The profile page binding also requires tvBtn1 and layoutAPIBtn, so each of the two layouts
    // must define both ids with these widget types.
    target.mTvSendInterest = Utils.findRequiredViewAsType(source, R.id.tvBtn1, "field 'mTvSendInterest'", TextView.class);
    target.mContactEngineView = Utils.findRequiredViewAsType(source, R.id.layoutAPIBtn, "field 'mContactEngineView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SimilarProfileViewHolder target = this.target;
    // A second call throws because the first call set target to null. The holder fields are then
    // nulled so the holder no longer keeps these views reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentLayout = null;
    target.mTvLastLogin = null;
    target.mTvNameId = null;
    target.mTvOccupation = null;
    target.mTvAgeHeightCaste = null;
    target.mTvMotherTongueLocation = null;
    target.mTvIncomeEducation = null;
    target.mOnlinePresenceView = null;
    target.mProfilePhoto = null;
    target.mTvSendInterest = null;
    target.mContactEngineView = null;
  }
}
