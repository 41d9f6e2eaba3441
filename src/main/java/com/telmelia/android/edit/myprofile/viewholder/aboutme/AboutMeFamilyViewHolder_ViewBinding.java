/*
 * Binds an AboutMeFamilyViewHolder to its layout. Nine EditSectionSpanableLayout rows are found
 * under source by id and written into the holder's fields, and a click listener on the
 * cardViewFamily view calls the holder's onClick. The constructor must run before the holder reads
 * any of these fields. After unbind the fields are null again and the card no longer reacts to
 * clicks.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class AboutMeFamilyViewHolder_ViewBinding implements Unbinder {
  private AboutMeFamilyViewHolder target;

  /**
   * Holds the card view between construction and unbind, which is the only place it is read.
   */
  private View familyCardView;

  public AboutMeFamilyViewHolder_ViewBinding(final AboutMeFamilyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException that names the field if the id is
    // missing, so the layout must contain every one of these nine ids.
    target.familyBackgroundSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_family_background, "field 'familyBackgroundSpanableLayout'", EditSectionSpanableLayout.class);
    target.familyIncomeSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_family_income, "field 'familyIncomeSpanableLayout'", EditSectionSpanableLayout.class);
    target.fatherIsSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_father_is, "field 'fatherIsSpanableLayout'", EditSectionSpanableLayout.class);
    target.motherIsSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_mother_is, "field 'motherIsSpanableLayout'", EditSectionSpanableLayout.class);
    target.bortherSisSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_bother_sis, "field 'bortherSisSpanableLayout'", EditSectionSpanableLayout.class);
    target.casteSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_caste, "field 'casteSpanableLayout'", EditSectionSpanableLayout.class);
    target.gothraSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_gothra, "field 'gothraSpanableLayout'", EditSectionSpanableLayout.class);
    target.livingWithParentSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_living_with_parent, "field 'livingWithParentSpanableLayout'", EditSectionSpanableLayout.class);
    target.familySpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_family_based_out_of, "field 'familySpanableLayout'", EditSectionSpanableLayout.class);
    view = Utils.findRequiredView(source, R.id.cardViewFamily, "method 'onClick'");
    familyCardView = view;
    // DebouncingOnClickListener ignores a click that comes before its posted re-enable has run, so
    // a fast double tap reaches onClick once. That gate is shared by every such listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClick takes no argument, so the clicked view is dropped here, unlike the cards that
        // call onCardClick.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeFamilyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyBackgroundSpanableLayout = null;
    target.familyIncomeSpanableLayout = null;
    target.fatherIsSpanableLayout = null;
    target.motherIsSpanableLayout = null;
    target.bortherSisSpanableLayout = null;
    target.casteSpanableLayout = null;
    target.gothraSpanableLayout = null;
    target.livingWithParentSpanableLayout = null;
    target.familySpanableLayout = null;

    // The anonymous listener captures the final target parameter, so removing it stops the card
    // from keeping the holder reachable after unbind.
    familyCardView.setOnClickListener(null);
    familyCardView = null;
  }
}
