/*
 * Finds the row's image, selection overlay and tappable frame in the source view, stores them in
 * the view holder's fields, and sends a click on the frame to the holder's selectProfilePic.
 * unbind undoes this: it clears those fields and the frame's listener, and it may run only once.
 */
package com.telmelia.android.myalbum.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

/**
 * Binds the photo, the selection overlay and the tappable frame of a profile-photo row; a tap on the
 * frame selects the row.
 */
public final class ProfilePhotoSelectionAdapter$ProfilePicSelectionViewHolder_ViewBinding implements Unbinder {
  private ProfilePhotoSelectionAdapter.ProfilePicSelectionViewHolder target;

  private View view;

  public ProfilePhotoSelectionAdapter$ProfilePicSelectionViewHolder_ViewBinding(
      final ProfilePhotoSelectionAdapter.ProfilePicSelectionViewHolder target, View source) {
    this.target = target;

    View view;
    target.iv_album_photo_select = Utils.findRequiredViewAsType(source, R.id.iv_album_photo, "field 'iv_album_photo_select'", ImageView.class);
    target.rlProfilePicSelection = Utils.findRequiredViewAsType(source, R.id.rl_profile_pic_selection, "field 'rlProfilePicSelection'", RelativeLayout.class);
    // The frame is looked up once and kept in this.view so that unbind can remove its listener
    // later. It is then cast to RelativeLayout for the holder's field.
    view = Utils.findRequiredView(source, R.id.ll_profile_pic, "field 'rlProfilePicMain' and method 'selectProfilePic'");
    target.rlProfilePicMain = Utils.castView(view, R.id.ll_profile_pic, "field 'rlProfilePicMain'", RelativeLayout.class);
    this.view = view;
    // DebouncingOnClickListener, from ButterKnife, debounces taps, so a fast double tap calls
    // selectProfilePic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProfilePic();
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePhotoSelectionAdapter.ProfilePicSelectionViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_album_photo_select = null;
    target.rlProfilePicSelection = null;
    target.rlProfilePicMain = null;

    view.setOnClickListener(null);
    view = null;
  }
}
