package com.telmelia.android.similarprofile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.OnlinePresenceView;

/**
 * Binds the views of a similar-profile row (similar_profile_section) to its holder: the member's lines, photo,
 * online status, contact-button area and the video touchpoint.
 */
public final class SimilarProfilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SimilarProfilesAdapter.ViewHolder target;

  public SimilarProfilesAdapter$ViewHolder_ViewBinding(SimilarProfilesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvNameId = Utils.findRequiredViewAsType(source, R.id.tv_name_id, "field 'mTvNameId'", TextView.class);
    target.mTvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'mTvOccupation'", TextView.class);
    target.mTvAgeHeightCaste = Utils.findRequiredViewAsType(source, R.id.tv_age_height_caste, "field 'mTvAgeHeightCaste'", TextView.class);
    target.mTvMotherTongueLocation = Utils.findRequiredViewAsType(source, R.id.tv_mother_tongue_location, "field 'mTvMotherTongueLocation'", TextView.class);
    target.mTvIncomeEducation = Utils.findRequiredViewAsType(source, R.id.tv_income_education, "field 'mTvIncomeEducation'", TextView.class);
    target.mOnlinePresenceView = Utils.findRequiredViewAsType(source, R.id.online_presence_view, "field 'mOnlinePresenceView'", OnlinePresenceView.class);
    target.mProfilePhoto = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo, "field 'mProfilePhoto'", ImageView.class);
    target.mTvSendInterest = Utils.findRequiredViewAsType(source, R.id.tvBtn1, "field 'mTvSendInterest'", TextView.class);
    target.mContactEngineView = Utils.findRequiredViewAsType(source, R.id.layoutAPIBtn, "field 'mContactEngineView'", RelativeLayout.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.similar_profile_parent, "field 'mParentLayout'", LinearLayout.class);
    target.mAddVideoTouchpointView = Utils.findRequiredViewAsType(source, R.id.similarAddVP, "field 'mAddVideoTouchpointView'", ViewGroup.class);
    target.mTvLastLogin = Utils.findRequiredViewAsType(source, R.id.tv_last_login_time, "field 'mTvLastLogin'", TextView.class);
    target.mVideoUploadCTA = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mVideoUploadCTA'", AppCompatTextView.class);
    target.mProfilePivVideoUpload = Utils.findRequiredViewAsType(source, R.id.iv_profile_photo_vp, "field 'mProfilePivVideoUpload'", AppCompatImageView.class);
    target.cardParent = Utils.findRequiredViewAsType(source, R.id.cardParent, "field 'cardParent'", CardView.class);
  }

  @Override
  public void unbind() {
    SimilarProfilesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNameId = null;
    target.mTvOccupation = null;
    target.mTvAgeHeightCaste = null;
    target.mTvMotherTongueLocation = null;
    target.mTvIncomeEducation = null;
    target.mOnlinePresenceView = null;
    target.mProfilePhoto = null;
    target.mTvSendInterest = null;
    target.mContactEngineView = null;
    target.mParentLayout = null;
    target.mAddVideoTouchpointView = null;
    target.mTvLastLogin = null;
    target.mVideoUploadCTA = null;
    target.mProfilePivVideoUpload = null;
    target.cardParent = null;
  }
}
