/*
 * Connects a LookingForReligionFragment to its inflated layout. It looks up five InputFieldView
 * widgets and a save button by id, stores the widgets in the fragment's fields, and routes clicks
 * on all six views to the fragment's single onClick(View) handler, which receives the clicked
 * view. Every lookup here is optional, so a layout that lacks an id leaves that field null and
 * that view without a listener instead of failing. unbind() may run only once; afterwards the
 * fragment's widget fields are null and the listeners are detached.
 */
package com.telmelia.android.edit.lookingfor.religion;

import android.view.View;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;

public final class LookingForReligionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind() and null afterwards; unbind() uses that null to detect that it has already
   * been called.
   */
  private LookingForReligionFragment target;

  /**
   * Each *View field keeps the view whose listener this object set, so unbind() detaches only
   * listeners attached here; it stays null when the id was absent from the layout.
   */
  private View religionView;

  private View casteView;

  private View sectMView;

  private View motherTongueView;

  private View manglikView;

  private View saveView;

  public LookingForReligionFragment_ViewBinding(final LookingForReligionFragment fragment,
      View source) {
    this.target = fragment;

    View inflrligion = source.findViewById(R.id.inf_dpp_religion);
    // castView passes an absent (null) view through as null. It throws IllegalStateException
    // naming the field only when a view is found but is not an InputFieldView.
    fragment.infReligion = butterknife.internal.Utils.castView(inflrligion, R.id.inf_dpp_religion, "field 'infReligion'", InputFieldView.class);
    if (inflrligion != null) {
      this.religionView = inflrligion;
      // DebouncingOnClickListener ignores a second click that arrives before the first has been
      // handled, so one quick double tap reaches onClick once.
      inflrligion.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          fragment.onClick(p0);
        }
      });
    }
    View inflrCaste = source.findViewById(R.id.inf_dpp_caste);
    fragment.infCaste = butterknife.internal.Utils.castView(inflrCaste, R.id.inf_dpp_caste, "field 'infCaste'", InputFieldView.class);
    if (inflrCaste != null) {
      this.casteView = inflrCaste;
      inflrCaste.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          fragment.onClick(p0);
        }
      });
    }
    View inflrSect = source.findViewById(R.id.inf_dpp_sect);
    fragment.infSect = butterknife.internal.Utils.castView(inflrSect, R.id.inf_dpp_sect, "field 'infSect'", InputFieldView.class);
    if (inflrSect != null) {
      this.sectMView = inflrSect;
      inflrSect.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          fragment.onClick(p0);
        }
      });
    }
    View inflrMotherTongue = source.findViewById(R.id.inf_dpp_mother_tongue);
    fragment.infMotherTongue = butterknife.internal.Utils.castView(inflrMotherTongue, R.id.inf_dpp_mother_tongue, "field 'infMotherTongue'", InputFieldView.class);
    if (inflrMotherTongue != null) {
      this.motherTongueView = inflrMotherTongue;
      inflrMotherTongue.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          fragment.onClick(p0);
        }
      });
    }
    View inflrManglik = source.findViewById(R.id.inf_dpp_manglik);
    fragment.infManglik = butterknife.internal.Utils.castView(inflrManglik, R.id.inf_dpp_manglik, "field 'infManglik'", InputFieldView.class);
    if (inflrManglik != null) {
      this.manglikView = inflrManglik;
      inflrManglik.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          fragment.onClick(p0);
        }
      });
    }
    // The save button is only listened to; no fragment field receives it, and its clicks go to the
    // same onClick as the input fields.
    View viewSave = source.findViewById(R.id.saveButton);
    if (viewSave != null) {
      this.saveView = viewSave;
      viewSave.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        public void doClick(View p0) {
          fragment.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    LookingForReligionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so every later unbind() call fails at the check above.
    this.target = null;

    target.infReligion = null;
    target.infCaste = null;
    target.infSect = null;
    target.infMotherTongue = null;
    target.infManglik = null;

    // These null checks mirror the optional lookups in the constructor: a view missing from the
    // layout never had a listener to remove.
    if (this.religionView != null) {
      this.religionView.setOnClickListener(null);
      this.religionView = null;
    }
    if (this.casteView != null) {
      this.casteView.setOnClickListener(null);
      this.casteView = null;
    }
    if (this.sectMView != null) {
      this.sectMView.setOnClickListener(null);
      this.sectMView = null;
    }
    if (this.motherTongueView != null) {
      this.motherTongueView.setOnClickListener(null);
      this.motherTongueView = null;
    }
    if (this.manglikView != null) {
      this.manglikView.setOnClickListener(null);
      this.manglikView = null;
    }
    if (this.saveView != null) {
      this.saveView.setOnClickListener(null);
      this.saveView = null;
    }
  }
}
