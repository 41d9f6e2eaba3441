/*
 * Binds a LookingForLifeStyleViewHolder to its layout. Five EditSectionSpanableLayout rows for
 * diet, smoking, drinking and the two challenged entries are looked up under source and stored in
 * the holder. The cardBasicDetail card forwards clicks to onCardClick. unbind reverses these steps
 * once and throws if called again.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class LookingForLifeStyleViewHolder_ViewBinding implements Unbinder {
  private LookingForLifeStyleViewHolder target;

  /**
   * Kept so unbind can reach the card view that carries the click listener.
   */
  private View basicDetailCardView;

  public LookingForLifeStyleViewHolder_ViewBinding(final LookingForLifeStyleViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.dietSpanableLayout = Utils.findRequiredViewAsType(source, R.id.sl_dpp_diet,
        "field 'dietSpanableLayout'", EditSectionSpanableLayout.class);
    target.smokeSpanableLayout = Utils.findRequiredViewAsType(source, R.id.sl_dpp_smoke,
        "field 'smokeSpanableLayout'", EditSectionSpanableLayout.class);
    target.drinkSpanableLayout = Utils.findRequiredViewAsType(source, R.id.sl_dpp_drink,
        "field 'drinkSpanableLayout'", EditSectionSpanableLayout.class);
    target.challengedSpanableLayout = Utils.findRequiredViewAsType(source, R.id.sl_dpp_challenged,
        "field 'challengedSpanableLayout'", EditSectionSpanableLayout.class);
    // Like the four lookups above, this one throws an IllegalStateException naming the field if
    // the id is absent or the view has the wrong type.
    target.challengedNatureSpanableLayout = Utils.findRequiredViewAsType(source, R.id.sl_dpp_challenged_nature,
        "field 'challengedNatureSpanableLayout'", EditSectionSpanableLayout.class);
    view = Utils.findRequiredView(source, R.id.cardBasicDetail, "method 'onCardClick'");
    basicDetailCardView = view;
    // The debouncing listener passes the first click through and ignores another until its posted
    // re-enable has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LookingForLifeStyleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, this binding is spent and a later unbind fails at the check above.
    this.target = null;

    target.dietSpanableLayout = null;
    target.smokeSpanableLayout = null;
    target.drinkSpanableLayout = null;
    target.challengedSpanableLayout = null;
    target.challengedNatureSpanableLayout = null;

    // Removing the listener drops its captured target reference, so the card no longer keeps the
    // holder alive.
    basicDetailCardView.setOnClickListener(null);
    basicDetailCardView = null;
  }
}
