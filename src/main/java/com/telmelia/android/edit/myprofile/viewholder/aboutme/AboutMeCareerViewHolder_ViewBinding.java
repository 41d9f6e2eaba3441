/*
 * Binds an AboutMeCareerViewHolder to its item view by filling four EditSectionSpanableLayout
 * fields and sending debounced clicks on the career card to onCardClick(View). All five lookups
 * are required, so construction fails with an IllegalStateException naming the field or method
 * when an id is absent or a layout has another type. unbind() nulls the four fields and detaches
 * the card listener; calling it a second time throws.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class AboutMeCareerViewHolder_ViewBinding implements Unbinder {
  private AboutMeCareerViewHolder target;

  /**
   * Set in the constructor and kept until unbind(), which relies on it being non-null when it
   * removes the listener.
   */
  private View cardView;

  public AboutMeCareerViewHolder_ViewBinding(final AboutMeCareerViewHolder holder, View source) {
    this.target = holder;

    holder.employedInSpanableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_employedIn_detail, "field 'employedInSpanableLayout'", EditSectionSpanableLayout.class);
    holder.employedSpanableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_employee_detail, "field 'employedSpanableLayout'", EditSectionSpanableLayout.class);
    holder.settlingAbroadLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_settling_abroad, "field 'settlingAbroadLayout'", EditSectionSpanableLayout.class);
    holder.workAfterMarriageLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_work_after_marriage, "field 'workAfterMarriageLayout'", EditSectionSpanableLayout.class);
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.cardCareerDetail, "method 'onCardClick'");
    this.cardView = view;
    // Debouncing drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        holder.onCardClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeCareerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() fail at the check above.
    this.target = null;

    target.employedInSpanableLayout = null;
    target.employedSpanableLayout = null;
    target.settlingAbroadLayout = null;
    target.workAfterMarriageLayout = null;

    this.cardView.setOnClickListener(null);
    this.cardView = null;
  }
}
