/*
 * Assigns the crop screen's root RelativeLayout and TouchImageView from source into CropActivity
 * fields, and nulls those fields in unbind.
 */
package com.telmelia.android.myalbum.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.TouchImageView;

public final class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class.
    target.mRlCropMain = Utils.findRequiredViewAsType(source, R.id.rl_crop_main, "field 'mRlCropMain'", RelativeLayout.class);
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'mCropView'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the activity reachable after this.target is cleared.
    CropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlCropMain = null;
    target.mCropView = null;
  }
}
