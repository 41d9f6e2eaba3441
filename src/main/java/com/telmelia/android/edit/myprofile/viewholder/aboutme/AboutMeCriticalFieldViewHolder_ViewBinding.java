/*
 * Binds an AboutMeCriticalFieldViewHolder to its item view by filling two required TextViews and
 * forwarding debounced clicks on a required card to onCardClick(). A missing id or a view of the
 * wrong type throws IllegalStateException at construction; unbind() clears the fields and the
 * listener once and throws if called again.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telmelia.android.R;

public final class AboutMeCriticalFieldViewHolder_ViewBinding implements Unbinder {
  private AboutMeCriticalFieldViewHolder target;

  private View cardView;

  public AboutMeCriticalFieldViewHolder_ViewBinding(final AboutMeCriticalFieldViewHolder holder,
      View source) {
    this.target = holder;

    holder.mDateOfBirthView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_critical_age, "field 'mDateOfBirthView'", TextView.class);
    holder.mMaritalStatusView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_marital_status, "field 'mMaritalStatusView'", TextView.class);
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.criticalCardView, "method 'onCardClick'");
    this.cardView = view;
    // The holder's onCardClick takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        holder.onCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeCriticalFieldViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateOfBirthView = null;
    target.mMaritalStatusView = null;

    // cardView is non-null here because the card lookup in the constructor was required.
    this.cardView.setOnClickListener(null);
    this.cardView = null;
  }
}
