/*
 * Binds a header text and a relax button onto a RelaxPreferencesViewHolder, then nulls both when
 * unbind is called, which is allowed only once.
 */
package com.telmelia.android.searchresult;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class RelaxPreferencesViewHolder_ViewBinding implements Unbinder {
  private RelaxPreferencesViewHolder target;

  public RelaxPreferencesViewHolder_ViewBinding(RelaxPreferencesViewHolder target, View source) {
    this.target = target;

    target.mHeaderViewText = Utils.findRequiredViewAsType(source, R.id.tv_change_desired_partner_collapsed, "field 'mHeaderViewText'", TextView.class);
    // The field mPositiveButton gets the tv_relax view and is checked only as a TextView, so any
    // TextView subclass in the layout passes.
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.tv_relax, "field 'mPositiveButton'", TextView.class);
  }

  @Override
  public void unbind() {
    RelaxPreferencesViewHolder target = this.target;
    // This throws on a repeat call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderViewText = null;
    target.mPositiveButton = null;
  }
}
