/*
 * Connects one LookingForStrictFilterViewHolder to its strict-filter view and disconnects it
 * again. The constructor finds the view by id inside source, keeps it, and routes its debounced
 * clicks to the holder's onCardClick along with the clicked view. unbind removes that listener and
 * drops both references.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class LookingForStrictFilterViewHolder_ViewBinding implements Unbinder {
  private LookingForStrictFilterViewHolder target;

  private View tvManageStrictFilter;

  public LookingForStrictFilterViewHolder_ViewBinding(final LookingForStrictFilterViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_manage_strict_filter, "method 'onCardClick'");
    this.tvManageStrictFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    this.tvManageStrictFilter.setOnClickListener(null);
    this.tvManageStrictFilter = null;
  }
}
