/*
 * Looks up the views of the profile page layout under one root view, stores each into the matching
 * field of a ProfilePageViewHolder, and wires click handlers on ten of those views to the holder's
 * methods. The constructor does every lookup at once and fails fast if a required id is absent or
 * has the wrong widget type, so a layout change shows up as an exception at bind time rather than
 * as a null later. unbind reverses this work: it clears the holder's view fields, then detaches
 * every click listener this object attached, and it may be called only once. Two colour values are
 * also resolved from the root view's context and stored on the holder.
 */
package com.telmelia.android.profiledetail.adapterandholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telmelia.android.R;
import com.telmelia.android.profiledetail.ui.ProfileDetailsTabLayout;
import com.telmelia.android.ui.CircleImageView;
import com.telmelia.android.ui.CountImageView;
import com.telmelia.android.ui.ProfilePageProfilePhotoImageView;

/**
 * Each instance is one-shot: it is created with a holder and its root view, used until unbind, and
 * unusable after that.
 */
public final class ProfilePageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ProfilePageViewHolder target;

  /**
   * Each of these private fields keeps a view that received a click listener. unbind needs them to
   * remove the listener after the holder's own field is already null, and for the retry button,
   * which has no holder field at all.
   */
  private View viewNoInternet;

  private View viewServerError;

  private View viewSimilarProfileSticky;

  private View viewPhoto;

  private View viewProfileThumbnail;

  private View viewPhotoErrorMessage;

  private View viewAlbumCount;

  private View viewVideoCount;

  private View viewShowButton;

  private View viewRetry;

  /**
   * target is final because every anonymous listener below captures it and calls into it on each
   * click. source is the root searched for every id, and a missing id throws IllegalStateException
   * whose message includes the description string.
   */
  public ProfilePageViewHolder_ViewBinding(final ProfilePageViewHolder target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.profile_details_parent_view, "field 'mParentView'", CoordinatorLayout.class);
    View view;
    // Clickable views are looked up in two steps: findRequiredView with a description naming the
    // handler, then castView with one naming the field, so the exception message shows which of
    // the two bindings broke.
    view = Utils.findRequiredView(source, R.id.no_internet_container, "method 'onErrorContainerClicked'");
    target.mNoInternetContainer = Utils.castView(view, R.id.no_internet_container, "field 'mNoInternetContainer'", LinearLayout.class);
    viewNoInternet = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its next queued
    // task, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onErrorContainerClicked();
      }
    });
    // Shares onErrorContainerClicked with the no-internet container, so the call alone does not
    // tell the holder which error view was tapped.
    view = Utils.findRequiredView(source, R.id.server_error_container, "method 'onErrorContainerClicked'");
    target.mServerErrorContainer = Utils.castView(view, R.id.server_error_container, "field 'mServerErrorContainer'", LinearLayout.class);
    viewServerError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onErrorContainerClicked();
      }
    });
    target.mTvServerError = Utils.findRequiredViewAsType(source, R.id.tv_server_error, "field 'mTvServerError'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", ProfileDetailsTabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_similar_profiles_sticky, "method 'onSimilarProfileTitleClicked'");
    target.mTvSimilarProfileSticky = Utils.castView(view, R.id.tv_similar_profiles_sticky, "field 'mTvSimilarProfileSticky'", TextView.class);
    viewSimilarProfileSticky = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSimilarProfileTitleClicked();
      }
    });
    // onPhotoClick is bound to three views: this photo, the thumbnail and the album count. It
    // receives the tapped view v, which is the only way the handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.toolbar_photo, "method 'onPhotoClick'");
    target.mPhotoView = Utils.castView(view, R.id.toolbar_photo, "field 'mPhotoView'", ProfilePageProfilePhotoImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.ll_title_container, "field 'mTitleContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_profile_thumbnail, "method 'onPhotoClick'");
    target.mProfileThumbnail = Utils.castView(view, R.id.iv_profile_thumbnail, "field 'mProfileThumbnail'", CircleImageView.class);
    viewProfileThumbnail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick(v);
      }
    });
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mTvSendInterest = Utils.findRequiredViewAsType(source, R.id.tvBtn1, "field 'mTvSendInterest'", TextView.class);
    target.mTvChat = Utils.findRequiredViewAsType(source, R.id.tvBtn3, "field 'mTvChat'", TextView.class);
    target.mContactEngineView = Utils.findRequiredViewAsType(source, R.id.layoutAPIBtn, "field 'mContactEngineView'", RelativeLayout.class);
    target.mPhotoDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.photo_download_progress_bar, "field 'mPhotoDownloadProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_photo_error_message, "method 'onPhotoErrorMessageClicked'");
    target.mBtnPhotoErrorMessage = Utils.castView(view, R.id.btn_photo_error_message, "field 'mBtnPhotoErrorMessage'", Button.class);
    viewPhotoErrorMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoErrorMessageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.album_count_view, "method 'onPhotoClick'");
    target.mAlbumCountView = Utils.castView(view, R.id.album_count_view, "field 'mAlbumCountView'", CountImageView.class);
    viewAlbumCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick(v);
      }
    });
    // Unlike the album count view, the video count view calls a handler that takes no view
    // argument.
    view = Utils.findRequiredView(source, R.id.video_count_view, "method 'onVideoProfileIconClick'");
    target.mVideoCountView = Utils.castView(view, R.id.video_count_view, "field 'mVideoCountView'", CountImageView.class);
    viewVideoCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoProfileIconClick();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBar'", FrameLayout.class);
    target.mSendInterestCloudCalloutTv = Utils.findRequiredViewAsType(source, R.id.sent_interest_cloud_tv, "field 'mSendInterestCloudCalloutTv'", TextView.class);
    target.mEOIMessageContainer = Utils.findRequiredViewAsType(source, R.id.ll_eoi_message_container, "field 'mEOIMessageContainer'", LinearLayout.class);
    target.mEoiMessageText = Utils.findRequiredViewAsType(source, R.id.tv_eoi_with_message, "field 'mEoiMessageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_button, "method 'onShowButtonClicked'");
    target.mShowCommunicationHistory = Utils.castView(view, R.id.tv_show_button, "field 'mShowCommunicationHistory'", TextView.class);
    viewShowButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowButtonClicked();
      }
    });
    // btn_retry is looked up only to attach its listener; no holder field receives it, so
    // viewRetry is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onRetryClicked'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClicked();
      }
    });
    // Colours are resolved once here from the root view's context and stored as plain ints; unbind
    // leaves them in place because they hold no view reference.
    Context context = source.getContext();
    target.mPhotoErrorButtonTextColorEnabled = ContextCompat.getColor(context, R.color.colorAccent);
    target.mPhotoErrorButtonTextColorDisabled = ContextCompat.getColor(context, R.color.color_font_body);
  }

  @Override
  public void unbind() {
    ProfilePageViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding object supports exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer keeps the layout reachable, and any holder code
    // that reads these fields after unbind gets null.
    target.mParentView = null;
    target.mNoInternetContainer = null;
    target.mServerErrorContainer = null;
    target.mTvServerError = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mTabLayout = null;
    target.mTvSimilarProfileSticky = null;
    target.mPhotoView = null;
    target.mRecyclerView = null;
    target.toolbar = null;
    target.mTitleContainer = null;
    target.mProfileThumbnail = null;
    target.mToolbarTitle = null;
    target.mTvSendInterest = null;
    target.mTvChat = null;
    target.mContactEngineView = null;
    target.mPhotoDownloadProgressBar = null;
    target.mBtnPhotoErrorMessage = null;
    target.mAlbumCountView = null;
    target.mVideoCountView = null;
    target.mProgressBar = null;
    target.mSendInterestCloudCalloutTv = null;
    target.mEOIMessageContainer = null;
    target.mEoiMessageText = null;
    target.mShowCommunicationHistory = null;

    // Listeners are removed because each anonymous listener holds the holder through the captured
    // target, and leaving them attached would keep the holder reachable from the views. Each view
    // field is then nulled so this object also drops its own references.
    viewNoInternet.setOnClickListener(null);
    viewNoInternet = null;
    viewServerError.setOnClickListener(null);
    viewServerError = null;
    viewSimilarProfileSticky.setOnClickListener(null);
    viewSimilarProfileSticky = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewProfileThumbnail.setOnClickListener(null);
    viewProfileThumbnail = null;
    viewPhotoErrorMessage.setOnClickListener(null);
    viewPhotoErrorMessage = null;
    viewAlbumCount.setOnClickListener(null);
    viewAlbumCount = null;
    viewVideoCount.setOnClickListener(null);
    viewVideoCount = null;
    viewShowButton.setOnClickListener(null);
    viewShowButton = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
