/*
 * Binds an AboutMeBeliefViewHolder to its item view. A required EditBeliefSectionLayout goes into
 * the holder's field, and a required card's debounced clicks are forwarded to onCardClick(View).
 * Construction throws IllegalStateException if either id is missing or the layout has the wrong
 * type; unbind() clears both once and throws if called again.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditBeliefSectionLayout;

public final class AboutMeBeliefViewHolder_ViewBinding implements Unbinder {
  private AboutMeBeliefViewHolder target;

  /**
   * Holds the card only for unbind(); the holder gets no field for it.
   */
  private View cardView;

  public AboutMeBeliefViewHolder_ViewBinding(final AboutMeBeliefViewHolder holder, View source) {
    this.target = holder;

    holder.editBeliefSectionLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_belief, "field 'editBeliefSectionLayout'", EditBeliefSectionLayout.class);
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.cardBeliefDetail, "method 'onCardClick'");
    this.cardView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        holder.onCardClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeBeliefViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editBeliefSectionLayout = null;

    this.cardView.setOnClickListener(null);
    this.cardView = null;
  }
}
