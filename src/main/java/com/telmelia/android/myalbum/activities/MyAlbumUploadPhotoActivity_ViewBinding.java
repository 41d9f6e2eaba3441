/*
 * Binds MyAlbumUploadPhotoActivity: the root LinearLayout, the close ImageView and the ProgressBar
 * go into activity fields, and five icons (close, gallery, insta, Facebook, camera) forward clicks
 * to close or upload handlers. Each clickable view is also kept in this binding so unbind can
 * remove its listener after the activity fields are nulled; unbind runs only once.
 */
package com.telmelia.android.myalbum.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;

public final class MyAlbumUploadPhotoActivity_ViewBinding implements Unbinder {
  private MyAlbumUploadPhotoActivity target;

  private View closeView;

  private View galleryView;

  private View instaView;

  private View facebookView;

  private View cameraView;

  public MyAlbumUploadPhotoActivity_ViewBinding(final MyAlbumUploadPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    // cl_rootLayout is read as a LinearLayout; if the layout declares another class,
    // findRequiredViewAsType throws IllegalStateException.
    target.mclRoot = Utils.findRequiredViewAsType(source, R.id.cl_rootLayout, "field 'mclRoot'", LinearLayout.class);
    // iv_close is looked up once, checked by castView to be an ImageView for the field, then
    // stored in closeView for its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The four upload icons are bound after progressBar; a missing id in any of them throws and
    // leaves the later icons without listeners.
    view = Utils.findRequiredView(source, R.id.iv_gallery, "method 'uploadFromGallery'");
    galleryView = view;
    // Debounced: a second tap before the main thread re-enables clicks is dropped, so one double
    // tap does not start uploadFromGallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_insta, "method 'uploadFromInsta'");
    instaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadFromInsta();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'uploadFromFacebook'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadFromFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'uploadFromCamera'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadFromCamera();
      }
    });
  }

  @Override
  public void unbind() {
    MyAlbumUploadPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mclRoot = null;
    target.iv_close = null;
    target.progressBar = null;

    // Listeners are removed through the binding's own view fields because target.iv_close is
    // already null.
    closeView.setOnClickListener(null);
    closeView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    instaView.setOnClickListener(null);
    instaView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
  }
}
