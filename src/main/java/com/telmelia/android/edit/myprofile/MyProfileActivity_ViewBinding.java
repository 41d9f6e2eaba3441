/*
 * Binds a MyProfileActivity to its layout. It fills the activity's view fields (a loader, a
 * ViewPager with its TabLayout and AppBarLayout, a profile image and several TextViews) and wires
 * four of those views to no-argument click methods on the activity. Apart from the loader, every
 * lookup is required, so construction throws IllegalStateException naming the field or method when
 * an id is missing or a view has the wrong type. unbind() reverses all of this once: it nulls the
 * fields, detaches the four listeners, and throws if called again.
 */
package com.telmelia.android.edit.myprofile;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telmelia.android.R;
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView;

public final class MyProfileActivity_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind(); the null state marks the bindings as cleared.
   */
  private MyProfileActivity target;

  /**
   * The four *View fields hold the clickable views so that unbind() can remove their listeners.
   * The constructor sets all four, because their lookups are required.
   */
  private View photoView;

  private View photoTextView;

  private View playVideoView;

  private View walkThroughView;

  public MyProfileActivity_ViewBinding(final MyProfileActivity activity, View source) {
    this.target = activity;

    // This is the only optional lookup in this class: mLoader is left null, with no error or type
    // check, when the layout has no loading_cmp view.
    activity.mLoader = source.findViewById(R.id.loading_cmp);
    activity.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.materialup_viewpager, "field 'viewPager'", ViewPager.class);
    activity.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.materialup_tabs, "field 'tabLayout'", TabLayout.class);
    activity.appbarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.materialup_appbar, "field 'appbarLayout'", AppBarLayout.class);
    // The view is looked up once as required (the error message names the click method) and then
    // cast for the field (the message names the field), so one View serves both the activity field
    // and the listener.
    View iv = butterknife.internal.Utils.findRequiredView(source, R.id.iv_self, "method 'onProfilePhotoClick'");
    activity.circularImageView = butterknife.internal.Utils.castView(iv, R.id.iv_self, "field 'circularImageView'", ChatProfileCircleImageView.class);
    this.photoView = iv;
    // Debounced: a second tap that arrives before the first is handled is ignored, so
    // onProfilePhotoClick is not run twice for one quick double tap.
    iv.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        activity.onProfilePhotoClick();
      }
    });
    activity.mProfilePhotoMessageTitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_profile_photo_title_mssg, "field 'mProfilePhotoMessageTitleTV'", TextView.class);
    activity.mProfilePhotoMessageSubTitleTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_profile_photo_subtitle_mssg, "field 'mProfilePhotoMessageSubTitleTV'", TextView.class);
    View tv = butterknife.internal.Utils.findRequiredView(source, R.id.tv_profile_text, "method 'onProfilePhotoTextClick'");
    activity.mProfilePhotoTv = butterknife.internal.Utils.castView(tv, R.id.tv_profile_text, "field 'mProfilePhotoTv'", TextView.class);
    this.photoTextView = tv;
    tv.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        activity.onProfilePhotoTextClick();
      }
    });
    activity.mTvProfilePhotoSCreening = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvUnderScreeningMyProfile, "field 'mTvProfilePhotoSCreening'", TextView.class);
    activity.mProfileAlbumCountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.album_count_view, "field 'mProfileAlbumCountTv'", TextView.class);
    View textViewPlayVideo = butterknife.internal.Utils.findRequiredView(source, R.id.tv_play_video, "method 'onClickVideoPlay'");
    activity.mTextViewPlayVideo = butterknife.internal.Utils.castView(textViewPlayVideo, R.id.tv_play_video, "field 'mTextViewPlayVideo'", TextView.class);
    this.playVideoView = textViewPlayVideo;
    textViewPlayVideo.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        activity.onClickVideoPlay();
      }
    });
    View txvWalkThrough = butterknife.internal.Utils.findRequiredView(source, R.id.txvVideoProfileWalkThrough, "method 'onClickVideoProfileWalkThrough'");
    activity.txvVideoProfileWalkThrough = butterknife.internal.Utils.castView(txvWalkThrough, R.id.txvVideoProfileWalkThrough, "field 'txvVideoProfileWalkThrough'", TextView.class);
    this.walkThroughView = txvWalkThrough;
    txvWalkThrough.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        activity.onClickVideoProfileWalkThrough();
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoader = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.appbarLayout = null;
    target.circularImageView = null;
    target.mProfilePhotoMessageTitleTV = null;
    target.mProfilePhotoMessageSubTitleTV = null;
    target.mProfilePhotoTv = null;
    target.mTvProfilePhotoSCreening = null;
    target.mProfileAlbumCountTv = null;
    target.mTextViewPlayVideo = null;
    target.txvVideoProfileWalkThrough = null;

    // No null checks are needed here. The constructor either set all four views or threw, and
    // target was still non-null above, so this is the first unbind() and the fields are still set.
    this.photoView.setOnClickListener(null);
    this.photoView = null;
    this.photoTextView.setOnClickListener(null);
    this.photoTextView = null;
    this.playVideoView.setOnClickListener(null);
    this.playVideoView = null;
    this.walkThroughView.setOnClickListener(null);
    this.walkThroughView = null;
  }
}
