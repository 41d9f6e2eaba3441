/*
 * Binds the fragment's moon sign, nakshatra and manglik rows and its horoscope create, delete and
 * save buttons to views in the given layout. Each click goes to the fragment's single
 * onClick(View). Two containers, createHoroScopeLayout and viewDeleteHoroscope, are only
 * referenced and not listened to. unbind() nulls the six fragment fields and detaches the six
 * listeners, and throws if called a second time.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;

public final class AboutMeKudliAstroFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. A null value marks the bindings as already cleared.
   */
  private AboutMeKudliAstroFragment target;

  /**
   * These fields keep each clickable view so that unbind() can remove its listener. Each stays
   * null when the layout lacks the id.
   */
  private View moonSignView;

  private View nakshatraView;

  private View manglikView;

  private View createHoroscopeButtonView;

  private View saveButtonView;

  private View deleteHoroscopeButtonView;

  public AboutMeKudliAstroFragment_ViewBinding(final AboutMeKudliAstroFragment target, View source) {
    this.target = target;

    View view;
    // Each row view is cast to FieldLabelLayout, stored on the fragment, and only when found,
    // given a debouncing listener that calls onClick.
    view = source.findViewById(R.id.fll_moon_sign);
    target.moonSignLayout = Utils.castView(view, R.id.fll_moon_sign, "field 'moonSignLayout'", FieldLabelLayout.class);
    if (view != null) {
      moonSignView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_nakshatra);
    target.nakshatraLayout = Utils.castView(view, R.id.fll_nakshatra, "field 'nakshatraLayout'", FieldLabelLayout.class);
    if (view != null) {
      nakshatraView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_manglik);
    target.manglikLayout = Utils.castView(view, R.id.fll_manglik, "field 'manglikLayout'", FieldLabelLayout.class);
    if (view != null) {
      manglikView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Taken by type only, with no listener. The fragment gets the container itself, not click
    // events from it.
    target.createHoroScopeLayout = Utils.findOptionalViewAsType(source, R.id.ll_horoscope_must, "field 'createHoroScopeLayout'", LinearLayout.class);
    view = source.findViewById(R.id.btnCreateHoroscope);
    target.buttonCreateHoroscope = Utils.castView(view, R.id.btnCreateHoroscope, "field 'buttonCreateHoroscope'", Button.class);
    if (view != null) {
      createHoroscopeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // A plain findViewById with no cast, since the fragment field is an untyped View.
    target.viewDeleteHoroscope = source.findViewById(R.id.ll_horoscope_delete);
    view = source.findViewById(R.id.saveButton);
    if (view != null) {
      saveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The delete button, like save, has no fragment field. Only deleteHoroscopeButtonView holds
    // it, for unbind().
    view = source.findViewById(R.id.btnDeleteHoroscope);
    if (view != null) {
      deleteHoroscopeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AboutMeKudliAstroFragment target = this.target;
    // A second unbind() finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moonSignLayout = null;
    target.nakshatraLayout = null;
    target.manglikLayout = null;
    target.createHoroScopeLayout = null;
    target.buttonCreateHoroscope = null;
    target.viewDeleteHoroscope = null;

    // Listeners are detached so the views no longer reference the fragment through them. The null
    // checks skip views that were never found.
    if (moonSignView != null) {
      moonSignView.setOnClickListener(null);
      moonSignView = null;
    }
    if (nakshatraView != null) {
      nakshatraView.setOnClickListener(null);
      nakshatraView = null;
    }
    if (manglikView != null) {
      manglikView.setOnClickListener(null);
      manglikView = null;
    }
    if (createHoroscopeButtonView != null) {
      createHoroscopeButtonView.setOnClickListener(null);
      createHoroscopeButtonView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
    if (deleteHoroscopeButtonView != null) {
      deleteHoroscopeButtonView.setOnClickListener(null);
      deleteHoroscopeButtonView = null;
    }
  }
}
