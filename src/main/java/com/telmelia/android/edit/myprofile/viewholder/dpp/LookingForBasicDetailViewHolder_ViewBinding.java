/*
 * Binds a LookingForBasicDetailViewHolder to its layout. Five EditSectionSpanableLayout rows for
 * age, height, country, martial status and children are found under source and assigned to the
 * holder. The cardBasicDetail view sends clicks to onCardClick with the clicked view. unbind
 * clears the five fields, removes the listener, and may run only once for each binding object.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class LookingForBasicDetailViewHolder_ViewBinding implements Unbinder {
  private LookingForBasicDetailViewHolder target;

  /**
   * Read only by unbind, which needs it to detach the click listener.
   */
  private View basicDetailCardView;

  public LookingForBasicDetailViewHolder_ViewBinding(final LookingForBasicDetailViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if source lacks the id or the view is not an
    // EditSectionSpanableLayout, so the holder fields are non-null once the constructor returns.
    target.ageSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_age, "field 'ageSpanableLayout'", EditSectionSpanableLayout.class);
    target.heightSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_height, "field 'heightSpanableLayout'", EditSectionSpanableLayout.class);
    target.countrySpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_country, "field 'countrySpanableLayout'", EditSectionSpanableLayout.class);
    target.martialstatuSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_martial_status, "field 'martialstatuSpanableLayout'", EditSectionSpanableLayout.class);
    target.haveChildrenSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_have_children, "field 'haveChildrenSpanableLayout'", EditSectionSpanableLayout.class);
    view = Utils.findRequiredView(source, R.id.cardBasicDetail, "method 'onCardClick'");
    basicDetailCardView = view;
    // DebouncingOnClickListener drops a click that arrives before its re-enable has been posted
    // and run, so one fast double tap calls onCardClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LookingForBasicDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled first, a repeated unbind throws at the check above and does not
    // reset fields it no longer owns.
    this.target = null;

    target.ageSpanableLayout = null;
    target.heightSpanableLayout = null;
    target.countrySpanableLayout = null;
    target.martialstatuSpanableLayout = null;
    target.haveChildrenSpanableLayout = null;

    // The listener refers to target, so it is removed before the card view reference is released.
    basicDetailCardView.setOnClickListener(null);
    basicDetailCardView = null;
  }
}
