/*
 * Wires ProfilePicPageFragment to its layout. It binds one image field and a remove-photo button
 * that is both a field and a click target, and it binds the gallery and camera buttons to click
 * handlers only. Each clickable view is kept in a private field so that unbind can detach its
 * listener, because each listener holds the fragment. unbind clears these fields and listeners,
 * and it throws if called twice.
 */
package com.telmelia.android.registration.regnew.profilepic;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telmelia.android.R;
import com.telmelia.android.ui.CircleImageView2;

public final class ProfilePicPageFragment_ViewBinding implements Unbinder {
  private ProfilePicPageFragment target;

  private View viewRemovePhoto;

  private View viewUploadFromGallery;

  private View viewTakePhoto;

  public ProfilePicPageFragment_ViewBinding(final ProfilePicPageFragment target, View source) {
    this.target = target;

    View view;
    target.profilePicView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'profilePicView'", CircleImageView2.class);
    // The view is fetched once and then cast, so the removePhotoFab field and the click listener
    // share one FloatingActionButton; castView throws if the view is another type.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.fab_remove_photo, "method 'onFabRemoveClick'");
    target.removePhotoFab = butterknife.internal.Utils.castView(view, R.id.fab_remove_photo, "field 'removePhotoFab'", FloatingActionButton.class);
    viewRemovePhoto = view;
    // The debouncing listener ignores a further click until the current one has been handled, so a
    // rapid double tap calls onFabRemoveClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabRemoveClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bt_upload_from_gallery, "method 'onUploadFromGallery'");
    viewUploadFromGallery = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadFromGallery();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bt_take_a_photo, "method 'onUploadFromCamera'");
    viewTakePhoto = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadFromCamera();
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePicPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePicView = null;
    target.removePhotoFab = null;

    viewRemovePhoto.setOnClickListener(null);
    viewRemovePhoto = null;
    viewUploadFromGallery.setOnClickListener(null);
    viewUploadFromGallery = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
  }
}
