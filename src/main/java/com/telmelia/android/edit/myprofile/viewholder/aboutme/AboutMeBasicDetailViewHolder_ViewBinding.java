/*
 * Binds an AboutMeBasicDetailViewHolder to its item view. It fills eight required TextViews and an
 * optional divider, and forwards clicks on a required card to onCardClick(View) with the clicked
 * view. A missing required id or a view of the wrong type throws IllegalStateException at
 * construction, and the message names the field or method. unbind() may run only once; it clears
 * all of these fields and the card's listener.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.telmelia.android.R;

public final class AboutMeBasicDetailViewHolder_ViewBinding implements Unbinder {
  private AboutMeBasicDetailViewHolder target;

  /**
   * Kept only so that unbind() can detach the card's listener; the card itself is not stored on
   * the holder.
   */
  private View cardView;

  public AboutMeBasicDetailViewHolder_ViewBinding(final AboutMeBasicDetailViewHolder holder,
      View source) {
    this.target = holder;

    holder.mReligionHeightTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_religion_height, "field 'mReligionHeightTextView'", TextView.class);
    holder.mIncomeTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_income, "field 'mIncomeTextView'", TextView.class);
    holder.mCasteTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_caste, "field 'mCasteTextView'", TextView.class);
    holder.mToungueTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_mother_tounge, "field 'mToungueTextView'", TextView.class);
    holder.mCityTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_city, "field 'mCityTextView'", TextView.class);
    holder.mCountryTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_state, "field 'mCountryTextView'", TextView.class);
    holder.mResidencyStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_edit_residency_status, "field 'mResidencyStatus'", TextView.class);
    holder.mVerifyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_not_verified, "field 'mVerifyTextView'", TextView.class);
    // Plain findViewById: mVerifyBorder is null when the layout has no view_divider, with no error
    // and no type check.
    holder.mVerifyBorder = source.findViewById(R.id.view_divider);
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.cardBasicDetail, "method 'onCardClick'");
    this.cardView = view;
    // Debounced, so a quick double tap on the card calls onCardClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      public void doClick(View p0) {
        holder.onCardClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeBasicDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReligionHeightTextView = null;
    target.mIncomeTextView = null;
    target.mCasteTextView = null;
    target.mToungueTextView = null;
    target.mCityTextView = null;
    target.mCountryTextView = null;
    target.mResidencyStatus = null;
    target.mVerifyTextView = null;
    target.mVerifyBorder = null;

    // The card lookup was required, so cardView is non-null on the first, and only valid,
    // unbind().
    this.cardView.setOnClickListener(null);
    this.cardView = null;
  }
}
