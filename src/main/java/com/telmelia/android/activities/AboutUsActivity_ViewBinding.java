/*
 * Binds an AboutUsActivity's snack view container and version label from its layout, and unbind
 * clears both fields again.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity aboutUsActivity;

  public AboutUsActivity_ViewBinding(AboutUsActivity aboutUsActivity, View source) {
    this.aboutUsActivity = aboutUsActivity;
    // This lookup is required: if the id is absent from source, or the view is not a
    // RelativeLayout, construction throws IllegalStateException.
    aboutUsActivity.mSnackView = Utils.findRequiredViewAsType(source, R.id.tpin_snack_view, "field 'mSnackView'", RelativeLayout.class);
    aboutUsActivity.mAppVersionLabel =
        Utils.findRequiredViewAsType(source, R.id.activity_about_us_version, "field 'mAppVersionLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutUsActivity target = aboutUsActivity;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    aboutUsActivity = null;

    target.mSnackView = null;
    target.mAppVersionLabel = null;
  }
}
