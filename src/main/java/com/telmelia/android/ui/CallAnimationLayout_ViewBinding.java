/*
 * Binds the layout's ImageView with id btn into the target's mImageView field on construction and
 * clears it on unbind. The one-argument constructor searches the target view itself.
 */
package com.telmelia.android.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class CallAnimationLayout_ViewBinding implements Unbinder {
  private CallAnimationLayout target;

  public CallAnimationLayout_ViewBinding(CallAnimationLayout target) {
    this(target, target);
  }

  public CallAnimationLayout_ViewBinding(CallAnimationLayout target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallAnimationLayout target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
