/*
 * Binds the Muslim-belief edit screen's rows to its fragment. Each row found by id is stored in
 * the matching fragment field, and the clickable ones get a debounced listener that forwards to
 * the fragment's shared onClick(View). Clickable views are also kept in this object, so unbind can
 * strip their listeners after clearing the fragment's fields. unbind is single-use and throws on a
 * second call.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;

public final class AboutMeMuslimBeliefFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private AboutMeMuslimBeliefFragment target;

  /**
   * Views that got listeners. Each stays null when its id is missing from the layout, so unbind
   * leaves it alone.
   */
  private View jamatView;

  private View namazView;

  private View fastingView;

  private View umrahView;

  private View readQuranView;

  private View hijabView;

  private View sunnaBreadView;

  private View sunnaCapView;

  private View workAfterMarriageView;

  /**
   * The save button gets a listener only; no fragment field refers to it.
   */
  private View saveButtonView;

  public AboutMeMuslimBeliefFragment_ViewBinding(final AboutMeMuslimBeliefFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing row gives a null view: castView passes null through, and the if skips the
    // listener.
    view = source.findViewById(R.id.fll_jamat);
    target.jamatLayout = Utils.castView(view, R.id.fll_jamat, "field 'jamatLayout'", FieldLabelLayout.class);
    if (view != null) {
      jamatView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Every row reports to the same onClick, so the fragment tells them apart by the View
          // argument.
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_namaz);
    target.namazLayout = Utils.castView(view, R.id.fll_namaz, "field 'namazLayout'", FieldLabelLayout.class);
    if (view != null) {
      namazView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The zakat row is looked up as optional and gets no listener, so it needs no View field here.
    // findOptionalViewAsType returns null when the id is absent from the layout.
    target.zakatLayout = Utils.findOptionalViewAsType(source, R.id.ll_zatak, "field 'zakatLayout'", LinearLayout.class);
    view = source.findViewById(R.id.fll_fasting);
    target.fastingLayout = Utils.castView(view, R.id.fll_fasting, "field 'fastingLayout'", FieldLabelLayout.class);
    if (view != null) {
      fastingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_umrah);
    target.umrahLayout = Utils.castView(view, R.id.fll_umrah, "field 'umrahLayout'", FieldLabelLayout.class);
    if (view != null) {
      umrahView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_read_quran);
    target.readQuranLayout = Utils.castView(view, R.id.fll_read_quran, "field 'readQuranLayout'", FieldLabelLayout.class);
    if (view != null) {
      readQuranView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_hijab);
    target.hijabLayout = Utils.castView(view, R.id.fll_hijab, "field 'hijabLayout'", FieldLabelLayout.class);
    if (view != null) {
      hijabView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_sunnah_bread);
    target.sunnaBreadLayout = Utils.castView(view, R.id.fll_sunnah_bread, "field 'sunnaBreadLayout'", FieldLabelLayout.class);
    if (view != null) {
      sunnaBreadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_sunna_cap);
    target.sunnaCapLayout = Utils.castView(view, R.id.fll_sunna_cap, "field 'sunnaCapLayout'", FieldLabelLayout.class);
    if (view != null) {
      sunnaCapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The work-after-marriage row is a LinearLayout field, unlike the FieldLabelLayout rows above;
    // a mismatched view type makes castView throw.
    view = source.findViewById(R.id.ll_work_after_marriage);
    target.workAfterMarriageLayout = Utils.castView(view, R.id.ll_work_after_marriage, "field 'workAfterMarriageLayout'", LinearLayout.class);
    if (view != null) {
      workAfterMarriageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Save button: listener only, with no cast and no fragment field.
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
  }

  @Override
  public void unbind() {
    // Taking the target into a local before nulling the field lets the rest of the method keep
    // clearing it, and makes any later unbind fail fast.
    AboutMeMuslimBeliefFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jamatLayout = null;
    target.namazLayout = null;
    // Zakat is cleared with the others even though it has no listener to remove.
    target.zakatLayout = null;
    target.fastingLayout = null;
    target.umrahLayout = null;
    target.readQuranLayout = null;
    target.hijabLayout = null;
    target.sunnaBreadLayout = null;
    target.sunnaCapLayout = null;
    target.workAfterMarriageLayout = null;

    // The listeners hold the constructor's target, so they are removed explicitly. Otherwise a
    // click after unbind would still reach the fragment while its view fields are null.
    if (jamatView != null) {
      jamatView.setOnClickListener(null);
      jamatView = null;
    }
    if (namazView != null) {
      namazView.setOnClickListener(null);
      namazView = null;
    }
    if (fastingView != null) {
      fastingView.setOnClickListener(null);
      fastingView = null;
    }
    if (umrahView != null) {
      umrahView.setOnClickListener(null);
      umrahView = null;
    }
    if (readQuranView != null) {
      readQuranView.setOnClickListener(null);
      readQuranView = null;
    }
    if (hijabView != null) {
      hijabView.setOnClickListener(null);
      hijabView = null;
    }
    if (sunnaBreadView != null) {
      sunnaBreadView.setOnClickListener(null);
      sunnaBreadView = null;
    }
    if (sunnaCapView != null) {
      sunnaCapView.setOnClickListener(null);
      sunnaCapView = null;
    }
    if (workAfterMarriageView != null) {
      workAfterMarriageView.setOnClickListener(null);
      workAfterMarriageView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
