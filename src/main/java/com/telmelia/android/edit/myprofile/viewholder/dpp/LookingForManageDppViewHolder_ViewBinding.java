/*
 * Binds a LookingForManageDppViewHolder to its layout. Two views serve both as holder fields and
 * as click sources: the cbToggleSwitch CheckBox calls onToggleSwitchClicked, and the tvDppCalLink
 * TextView calls onCardClick. A third view, the mutual matches count TextView, is bound as a field
 * only. unbind clears all three fields, detaches both listeners and works only once.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class LookingForManageDppViewHolder_ViewBinding implements Unbinder {
  private LookingForManageDppViewHolder target;

  private View toggleSwitchView;

  private View dppCalLinkView;

  public LookingForManageDppViewHolder_ViewBinding(final LookingForManageDppViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The view is fetched once and then reused for the cast below and for the listener, so the
    // field and the click handler always share the same CheckBox.
    view = Utils.findRequiredView(source, R.id.cbToggleSwitch, "method 'onToggleSwitchClicked'");
    target.cbSendMeInterestOutsideMyMatches = Utils.castView(view, R.id.cbToggleSwitch,
        "field 'cbSendMeInterestOutsideMyMatches'", CheckBox.class);
    toggleSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onToggleSwitchClicked takes no argument, so the clicked view is not passed on.
        target.onToggleSwitchClicked();
      }
    });
    // This call reuses the local view, replacing the CheckBox, which toggleSwitchView still holds
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tvDppCalLink, "method 'onCardClick'");
    target.tvIncreaseMatches = Utils.castView(view, R.id.tvDppCalLink, "field 'tvIncreaseMatches'", TextView.class);
    dppCalLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
    // This view gets no listener, so unbind only nulls its field.
    target.tvMutualMatchesCountDpp = Utils.findRequiredViewAsType(source,
        R.id.mutual_matches_count_dpp, "field 'tvMutualMatchesCountDpp'", TextView.class);
  }

  @Override
  public void unbind() {
    LookingForManageDppViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSendMeInterestOutsideMyMatches = null;
    target.tvIncreaseMatches = null;
    target.tvMutualMatchesCountDpp = null;

    // Each of the two listeners captures target, so both must be removed before their view
    // references are dropped.
    toggleSwitchView.setOnClickListener(null);
    toggleSwitchView = null;
    dppCalLinkView.setOnClickListener(null);
    dppCalLinkView = null;
  }
}
