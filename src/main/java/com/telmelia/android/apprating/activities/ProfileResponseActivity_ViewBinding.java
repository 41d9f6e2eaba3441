/*
 * Binds the single FrameLayout with id container of a ProfileResponseActivity to its container
 * field and clears it in unbind; a missing container view makes the constructor throw.
 */
package com.telmelia.android.apprating.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ProfileResponseActivity_ViewBinding implements Unbinder {
  private ProfileResponseActivity target;

  public ProfileResponseActivity_ViewBinding(ProfileResponseActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProfileResponseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, since target is already null.
    this.target = null;

    target.container = null;
  }
}
