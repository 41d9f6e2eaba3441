/*
 * Connects an AboutMeEducationViewHolder to its item layout. The constructor finds four
 * EditSectionSpanableLayout children of source by resource id and stores them in the holder's
 * fields. It then sends clicks on the cardEducationDetail view to the holder's onCardClick with
 * the clicked view. unbind undoes both steps and works only once for each binding object.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class AboutMeEducationViewHolder_ViewBinding implements Unbinder {
  private AboutMeEducationViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener, because the holder has no field for
   * this card.
   */
  private View cardEducationDetailView;

  public AboutMeEducationViewHolder_ViewBinding(final AboutMeEducationViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.highestEditSectionSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_higest_education, "field 'highestEditSectionSpanableLayout'", EditSectionSpanableLayout.class);
    target.postGraduationSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_post_graduation, "field 'postGraduationSpanableLayout'", EditSectionSpanableLayout.class);
    target.graduationSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_under_graduation, "field 'graduationSpanableLayout'", EditSectionSpanableLayout.class);
    target.schoolSpanableLayout = Utils.findRequiredViewAsType(source,
        R.id.sl_school, "field 'schoolSpanableLayout'", EditSectionSpanableLayout.class);
    // The description string appears only in the exception thrown when source has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.cardEducationDetail, "method 'onCardClick'");
    cardEducationDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCardClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeEducationViewHolder target = this.target;
    // The reference is cleared before the fields are reset, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highestEditSectionSpanableLayout = null;
    target.postGraduationSpanableLayout = null;
    target.graduationSpanableLayout = null;
    target.schoolSpanableLayout = null;

    cardEducationDetailView.setOnClickListener(null);
    cardEducationDetailView = null;
  }
}
