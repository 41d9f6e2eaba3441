/*
 * Connects SettingsActivity to its layout. The constructor looks up the settings RecyclerView and
 * the root RelativeLayout by ID under source and stores them in the activity's fields. unbind sets
 * both fields back to null.
 */
package com.telmelia.android.settings;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mSettingsRv = Utils.findRequiredViewAsType(source, R.id.setting_tuple_rv, "field 'mSettingsRv'", RecyclerView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call to unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingsRv = null;
    target.mRootView = null;
  }
}
