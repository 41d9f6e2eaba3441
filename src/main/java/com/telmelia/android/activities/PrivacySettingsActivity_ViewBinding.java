/*
 * Binds a PrivacySettingsActivity's root RelativeLayout, seven PrivacySettingLayout views and a
 * submit Button into its fields, and unbind nulls all nine. No listeners are attached here. Each
 * lookup is required and typed, so source must contain every id with a view of the declared class,
 * or construction throws IllegalStateException.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.PrivacySettingLayout;

public final class PrivacySettingsActivity_ViewBinding implements Unbinder {
  private PrivacySettingsActivity privacySettingsActivity;

  public PrivacySettingsActivity_ViewBinding(
      PrivacySettingsActivity privacySettingsActivity, View source) {
    this.privacySettingsActivity = privacySettingsActivity;
    privacySettingsActivity.mSnackView =
        Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mSnackView'", RelativeLayout.class);
    // All seven PrivacySettingLayout fields share one view type, so only the id decides which
    // field each lookup fills.
    privacySettingsActivity.mMobileLayout =
        Utils.findRequiredViewAsType(source, R.id.privacy_view_mobile, "field 'mMobileLayout'", PrivacySettingLayout.class);
    privacySettingsActivity.mAlternateMobileLayout =
        Utils.findRequiredViewAsType(source, R.id.privacy_view_alt_mobile, "field 'mAlternateMobileLayout'", PrivacySettingLayout.class);
    privacySettingsActivity.mLandlineLayout =
        Utils.findRequiredViewAsType(source, R.id.privacy_view_landline, "field 'mLandlineLayout'", PrivacySettingLayout.class);
    privacySettingsActivity.mPhotoPrivacyLayout =
        Utils.findRequiredViewAsType(source, R.id.privacy_view_photo, "field 'mPhotoPrivacyLayout'", PrivacySettingLayout.class);
    privacySettingsActivity.mProfilePrivacyLayout =
        Utils.findRequiredViewAsType(source, R.id.privacy_view_profile, "field 'mProfilePrivacyLayout'", PrivacySettingLayout.class);
    // btn_submit is a plain Button and is bound between the profile and audio-call lookups. The
    // order only decides which missing id is reported first.
    privacySettingsActivity.btn_submit =
        Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    privacySettingsActivity.mAudioCallPrivacyView =
        Utils.findRequiredViewAsType(source, R.id.privacy_view_audio_call, "field 'mAudioCallPrivacyView'", PrivacySettingLayout.class);
    privacySettingsActivity.mVideoCallPrivacyView =
        Utils.findRequiredViewAsType(source, R.id.privacy_view_video_call, "field 'mVideoCallPrivacyView'", PrivacySettingLayout.class);
  }

  @Override
  public void unbind() {
    PrivacySettingsActivity target = privacySettingsActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on the binding holds no reference to the activity, and a repeated unbind fails at
    // the check above.
    privacySettingsActivity = null;

    target.mSnackView = null;
    target.mMobileLayout = null;
    target.mAlternateMobileLayout = null;
    target.mLandlineLayout = null;
    target.mPhotoPrivacyLayout = null;
    target.mProfilePrivacyLayout = null;
    target.btn_submit = null;
    target.mAudioCallPrivacyView = null;
    target.mVideoCallPrivacyView = null;
  }
}
