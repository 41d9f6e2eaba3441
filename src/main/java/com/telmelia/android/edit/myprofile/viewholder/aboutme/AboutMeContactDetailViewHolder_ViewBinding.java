/*
 * Binds an AboutMeContactDetailViewHolder to its item view. It fills two optional email section
 * views, three required contact section views and a required time-to-call layout, and finds an
 * optional card. The two email views and the card, when present, all forward debounced clicks to
 * the same holder.onClick(View), which receives the clicked view. An optional view absent from the
 * layout leaves its field null and gets no listener, while a required one throws
 * IllegalStateException if it is missing or of another type. unbind() works once, clearing the
 * fields and only the listeners that were attached.
 */
package com.telmelia.android.edit.myprofile.viewholder.aboutme;

import android.view.View;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.EditContactSectionView;
import com.telmelia.android.edit.widget.EditEmailSectionView;
import com.telmelia.android.edit.widget.EditSectionSpanableLayout;

public final class AboutMeContactDetailViewHolder_ViewBinding implements Unbinder {
  private AboutMeContactDetailViewHolder target;

  /**
   * Each of the three *View fields stays null when its optional view is not found, and unbind()
   * checks for that before detaching.
   */
  private View emailView;

  private View altEmailView;

  private View cardView;

  public AboutMeContactDetailViewHolder_ViewBinding(final AboutMeContactDetailViewHolder holder,
      View source) {
    this.target = holder;

    View email = source.findViewById(R.id.emsh_email);
    // castView returns null for an absent view and throws only when a view is found but is not an
    // EditEmailSectionView.
    holder.mEmailSectionView = butterknife.internal.Utils.castView(email, R.id.emsh_email, "field 'mEmailSectionView'", EditEmailSectionView.class);
    if (email != null) {
      this.emailView = email;
      email.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          holder.onClick(p0);
        }
      });
    }
    View altEmail = source.findViewById(R.id.emsh_alternate);
    holder.mAltEmailSectionView = butterknife.internal.Utils.castView(altEmail, R.id.emsh_alternate, "field 'mAltEmailSectionView'", EditEmailSectionView.class);
    if (altEmail != null) {
      this.altEmailView = altEmail;
      altEmail.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          holder.onClick(p0);
        }
      });
    }
    // Unlike the email views, these are required and get no click listener; a missing one throws
    // rather than leaving a null field.
    holder.mContactMobileSectionView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ecsh_mobile, "field 'mContactMobileSectionView'", EditContactSectionView.class);
    holder.mContactAltMobileSectionView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ecsh_alt_mobile, "field 'mContactAltMobileSectionView'", EditContactSectionView.class);
    holder.mLandlineSectionView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ecsh_landline, "field 'mLandlineSectionView'", EditContactSectionView.class);
    holder.mTimeToCallSpanableLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sl_suitable_time_to_call, "field 'mTimeToCallSpanableLayout'", EditSectionSpanableLayout.class);
    // The card is optional and not stored on the holder; it is tracked here only so that its
    // listener can be removed.
    View card = source.findViewById(R.id.cardViewContact);
    if (card != null) {
      this.cardView = card;
      card.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          holder.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AboutMeContactDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailSectionView = null;
    target.mAltEmailSectionView = null;
    target.mContactMobileSectionView = null;
    target.mContactAltMobileSectionView = null;
    target.mLandlineSectionView = null;
    target.mTimeToCallSpanableLayout = null;

    // These null checks match the optional lookups: a view absent from the layout has no listener
    // to remove.
    if (this.emailView != null) {
      this.emailView.setOnClickListener(null);
      this.emailView = null;
    }
    if (this.altEmailView != null) {
      this.altEmailView.setOnClickListener(null);
      this.altEmailView = null;
    }
    if (this.cardView != null) {
      this.cardView.setOnClickListener(null);
      this.cardView = null;
    }
  }
}
