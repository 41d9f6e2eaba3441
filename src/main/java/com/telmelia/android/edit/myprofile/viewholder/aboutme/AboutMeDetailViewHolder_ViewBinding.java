/*
 * Binds an AboutMeDetailViewHolder to its item view. It fills four required
 * EditSectionSpanableLayout fields and sends debounced clicks on a required card to
 * onCardClick(View) with the clicked view. A missing id or a view of another type throws
 * IllegalStateException naming the field or method. unbind() nulls the four fields and removes the
 * card listener, and a second call throws.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class AboutMeDetailViewHolder_ViewBinding implements Unbinder {
  private AboutMeDetailViewHolder target;

  /**
   * Non-null from construction until unbind(), because the card lookup is required; unbind()
   * therefore detaches its listener without a null check.
   */
  private View cardView;

  public AboutMeDetailViewHolder_ViewBinding(final AboutMeDetailViewHolder holder, View source) {
    this.target = holder;

    holder.profilePostedSpanableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_profile_posted, "field 'profilePostedSpanableLayout'", EditSectionSpanableLayout.class);
    holder.childerenSpanableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_have_children, "field 'childerenSpanableLayout'", EditSectionSpanableLayout.class);
    holder.appearanceSpanableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_appearance, "field 'appearanceSpanableLayout'", EditSectionSpanableLayout.class);
    holder.specialCaseSpanableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_special_case, "field 'specialCaseSpanableLayout'", EditSectionSpanableLayout.class);
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.cardAboutDetail, "method 'onCardClick'");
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
    AboutMeDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePostedSpanableLayout = null;
    target.childerenSpanableLayout = null;
    target.appearanceSpanableLayout = null;
    target.specialCaseSpanableLayout = null;

    this.cardView.setOnClickListener(null);
    this.cardView = null;
  }
}
