/*
 * Binds a LinearLayout and the androidx Toolbar from an AboutUsContactActivity's layout into its
 * fields. unbind nulls both fields and throws if it is called twice.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AboutUsContactActivity_ViewBinding implements Unbinder {
  private AboutUsContactActivity aboutUsContactActivity;

  public AboutUsContactActivity_ViewBinding(AboutUsContactActivity aboutUsContactActivity,
      View source) {
    this.aboutUsContactActivity = aboutUsContactActivity;
    // The mSnackView field is typed LinearLayout here, so the view with id llParent must be a
    // LinearLayout or the lookup throws.
    aboutUsContactActivity.mSnackView =
        Utils.findRequiredViewAsType(source, R.id.llParent, "field 'mSnackView'", LinearLayout.class);
    aboutUsContactActivity.toolbar =
        Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AboutUsContactActivity target = aboutUsContactActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so any later unbind call fails the null check
    // above.
    aboutUsContactActivity = null;

    target.mSnackView = null;
    target.toolbar = null;
  }
}
