/*
 * Copies three required views out of the source view into ProfilePhotoSelectionActivity's fields,
 * and unbind sets those fields back to null. The constructor must run first, and unbind nulls its
 * own target reference, so a second call throws IllegalStateException.
 */
package com.telmelia.android.myalbum.activities.selectprofile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ProfilePhotoSelectionActivity_ViewBinding implements Unbinder {
  private ProfilePhotoSelectionActivity target;

  public ProfilePhotoSelectionActivity_ViewBinding(ProfilePhotoSelectionActivity target,
      View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. The quoted field name
    // labels the exception raised when the view is absent or has another type.
    target.llMyAlbum = Utils.findRequiredViewAsType(source, R.id.ll_myalbum, "field 'llMyAlbum'", LinearLayout.class);
    target.mProfilePhotosRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mProfilePhotosRecyclerView'", RecyclerView.class);
    target.tvProfilePictureSelectionMssg = Utils.findRequiredViewAsType(source, R.id.tv_profile_photo_message, "field 'tvProfilePictureSelectionMssg'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfilePhotoSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyAlbum = null;
    target.mProfilePhotosRecyclerView = null;
    target.tvProfilePictureSelectionMssg = null;
  }
}
