/*
 * Binds an AboutMeCriticalFragment to its layout. Date of birth and marital status are stored as
 * FieldLabelLayout fields and made clickable, while the save button and the rlMstatusUpload view
 * only get click listeners. Every listener debounces and calls the fragment's onClick. unbind may
 * run once; it nulls the two fields and detaches the four listeners.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;

public final class AboutMeCriticalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a later unbind call can detect it and throw.
   */
  private AboutMeCriticalFragment target;

  private View dateOfBirthView;

  private View maritialStatusView;

  private View saveButtonView;

  private View mstatusUploadView;

  public AboutMeCriticalFragment_ViewBinding(final AboutMeCriticalFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.fll_date_of_birth);
    // castView throws, naming the field, if the view under this id is not a FieldLabelLayout. The
    // listener below is attached only when the view exists.
    target.dateOfBirthLayout = Utils.castView(view, R.id.fll_date_of_birth, "field 'dateOfBirthLayout'", FieldLabelLayout.class);
    dateOfBirthView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_maritial_status);
    target.maritialStatus = Utils.castView(view, R.id.fll_maritial_status, "field 'maritialStatus'", FieldLabelLayout.class);
    maritialStatusView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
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
    // This view is found only if the layout contains its id. The fragment has no field for it and
    // must identify it by v in onClick.
    view = source.findViewById(R.id.rlMstatusUpload);
    if (view != null) {
      mstatusUploadView = view;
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
    AboutMeCriticalFragment target = this.target;
    // Guard for repeated unbind: the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateOfBirthLayout = null;
    target.maritialStatus = null;

    // Listeners are removed only from views that were found and stored in the constructor.
    if (dateOfBirthView != null) {
      dateOfBirthView.setOnClickListener(null);
      dateOfBirthView = null;
    }
    if (maritialStatusView != null) {
      maritialStatusView.setOnClickListener(null);
      maritialStatusView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
    if (mstatusUploadView != null) {
      mstatusUploadView.setOnClickListener(null);
      mstatusUploadView = null;
    }
  }
}
