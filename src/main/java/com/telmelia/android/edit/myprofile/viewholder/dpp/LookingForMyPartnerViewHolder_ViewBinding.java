/*
 * Binds a LookingForMyPartnerViewHolder to its layout. No holder fields are set. The constructor
 * only finds the cardBasicDetail view and sends its clicks to onCardClick, and unbind removes that
 * listener once.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class LookingForMyPartnerViewHolder_ViewBinding implements Unbinder {
  private LookingForMyPartnerViewHolder target;

  private View basicDetailCardView;

  public LookingForMyPartnerViewHolder_ViewBinding(final LookingForMyPartnerViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cardBasicDetail, "method 'onCardClick'");
    basicDetailCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LookingForMyPartnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw at the check above.
    this.target = null;

    basicDetailCardView.setOnClickListener(null);
    basicDetailCardView = null;
  }
}
