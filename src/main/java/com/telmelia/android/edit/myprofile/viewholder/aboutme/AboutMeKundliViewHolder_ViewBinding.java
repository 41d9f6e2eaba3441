/*
 * Binds an AboutMeKundliViewHolder to its layout. Three EditSectionSpanableLayout rows and the
 * tvHoroscope TextView are found under source and stored in the holder. Clicks on the
 * cardKundliAstro view go to onCardClick. unbind nulls those four fields and removes the listener,
 * and it fails if called a second time.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class AboutMeKundliViewHolder_ViewBinding implements Unbinder {
  private AboutMeKundliViewHolder target;

  private View kundliAstroCardView;

  public AboutMeKundliViewHolder_ViewBinding(final AboutMeKundliViewHolder target, View source) {
    this.target = target;

    View view;
    target.cityCountryBirthLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_city_country_birth, "field 'cityCountryBirthLayout'", EditSectionSpanableLayout.class);
    target.dateTimeBirthSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_date_time_birth, "field 'dateTimeBirthSpanableLayout'", EditSectionSpanableLayout.class);
    target.kundliMore = Utils.findRequiredViewAsType(source,
        R.id.sl_kundli_more, "field 'kundliMore'", EditSectionSpanableLayout.class);
    // The view must be a TextView or a subclass, otherwise the lookup throws with this field
    // description.
    target.horoScopeTextView = Utils.findRequiredViewAsType(source, R.id.tvHoroscope, "field 'horoScopeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cardKundliAstro, "method 'onCardClick'");
    kundliAstroCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeKundliViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the resets marks this binding as spent, so the null check above
    // rejects a repeat call.
    this.target = null;

    target.cityCountryBirthLayout = null;
    target.dateTimeBirthSpanableLayout = null;
    target.kundliMore = null;
    target.horoScopeTextView = null;

    // Without this, the listener would keep the holder alive through its captured target
    // reference.
    kundliAstroCardView.setOnClickListener(null);
    kundliAstroCardView = null;
  }
}
