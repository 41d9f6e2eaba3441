/*
 * Binds a LookingForEducationlViewHolder to its layout. The constructor fills three
 * EditSectionSpanableLayout fields, for highest degree, occupation and income, from views found by
 * id under source. It routes clicks on the card with id cardBasicDetail to onCardClick. unbind
 * resets those fields, detaches the listener and rejects a second call.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class LookingForEducationlViewHolder_ViewBinding implements Unbinder {
  private LookingForEducationlViewHolder target;

  /**
   * Holds the card looked up by R.id.cardBasicDetail until unbind detaches its listener.
   */
  private View basicDetailCardView;

  public LookingForEducationlViewHolder_ViewBinding(final LookingForEducationlViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.higestDegSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_higest_degree, "field 'higestDegSpanableLayout'", EditSectionSpanableLayout.class);
    target.occupationSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_occupation, "field 'occupationSpanableLayout'", EditSectionSpanableLayout.class);
    target.incomeSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_income, "field 'incomeSpanableLayout'", EditSectionSpanableLayout.class);
    // The card is found by R.id.cardBasicDetail, so this holder's layout must give its card that
    // id or construction throws.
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
    LookingForEducationlViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the resets means a second unbind throws at the check above.
    this.target = null;

    target.higestDegSpanableLayout = null;
    target.occupationSpanableLayout = null;
    target.incomeSpanableLayout = null;

    // The anonymous listener captures target, so leaving it attached would keep the holder
    // reachable from the view.
    basicDetailCardView.setOnClickListener(null);
    basicDetailCardView = null;
  }
}
