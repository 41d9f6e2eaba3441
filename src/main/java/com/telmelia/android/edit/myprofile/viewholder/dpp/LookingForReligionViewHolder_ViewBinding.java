/*
 * Binds a LookingForReligionViewHolder to its layout. Five EditSectionSpanableLayout rows for
 * religion, caste, sect, community and manglik are found under source and written into the holder.
 * Clicks on the cardBasicDetail card reach onCardClick with the clicked view. unbind nulls the
 * five fields, detaches the listener and throws on a second call.
 */
package com.telmelia.android.edit.myprofile.viewholder.dpp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class LookingForReligionViewHolder_ViewBinding implements Unbinder {
  private LookingForReligionViewHolder target;

  /**
   * Read only in unbind, which uses it to remove the click listener.
   */
  private View basicDetailCardView;

  public LookingForReligionViewHolder_ViewBinding(final LookingForReligionViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.religionSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_religion, "field 'religionSpanableLayout'", EditSectionSpanableLayout.class);
    target.casteSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_caste, "field 'casteSpanableLayout'", EditSectionSpanableLayout.class);
    target.sectSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_sect, "field 'sectSpanableLayout'", EditSectionSpanableLayout.class);
    target.communitySpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_community, "field 'communitySpanableLayout'", EditSectionSpanableLayout.class);
    // manglikSpanableLayout is read from R.id.sl_dpp_malglik. If the layout lacks that id, the
    // lookup throws and the holder is never bound.
    target.manglikSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_dpp_malglik, "field 'manglikSpanableLayout'", EditSectionSpanableLayout.class);
    view = Utils.findRequiredView(source, R.id.cardBasicDetail, "method 'onCardClick'");
    basicDetailCardView = view;
    // The debouncing listener forwards one click and ignores further ones until its posted
    // re-enable runs on the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LookingForReligionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the resets, a repeated unbind fails at the check above.
    this.target = null;

    target.religionSpanableLayout = null;
    target.casteSpanableLayout = null;
    target.sectSpanableLayout = null;
    target.communitySpanableLayout = null;
    target.manglikSpanableLayout = null;

    // The listener captures target, so it is detached before the card reference is released.
    basicDetailCardView.setOnClickListener(null);
    basicDetailCardView = null;
  }
}
