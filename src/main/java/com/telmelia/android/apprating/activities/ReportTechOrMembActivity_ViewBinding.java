/*
 * Binds the report screen of a ReportTechOrMembActivity: the date and time inputs, the submit
 * button, the phone field and its wrapper, and the technical and membership radio buttons go into
 * fields, while the attach-document view only gets a debounced listener that calls
 * onAttachDocClicked. unbind clears the seven fields and detaches that listener, once only.
 */
package com.telmelia.android.apprating.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;

public final class ReportTechOrMembActivity_ViewBinding implements Unbinder {
  private ReportTechOrMembActivity target;

  private View viewAttachDoc;

  public ReportTechOrMembActivity_ViewBinding(final ReportTechOrMembActivity target, View source) {
    this.target = target;

    View view;
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.date_option_layout, "field 'mDateView'", InputFieldView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time_option_layout, "field 'mTimeView'", InputFieldView.class);
    // mSubmitBtn and the two radio buttons are bound as fields only and get no listener from this
    // binding.
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.btnReportAbuse, "field 'mSubmitBtn'", Button.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.til_phone_number, "field 'tilPhone'", TextInputLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhone'", EditText.class);
    target.radioButtonTech = Utils.findRequiredViewAsType(source, R.id.radio_technical_issue, "field 'radioButtonTech'", RadioButton.class);
    target.radioButtonMem = Utils.findRequiredViewAsType(source, R.id.radio_membership_issue, "field 'radioButtonMem'", RadioButton.class);
    // attachDocTv has no field in the activity; viewAttachDoc is the only reference kept, and
    // unbind needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.attachDocTv, "method 'onAttachDocClicked'");
    viewAttachDoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachDocClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportTechOrMembActivity target = this.target;
    // Throws on a repeated call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateView = null;
    target.mTimeView = null;
    target.mSubmitBtn = null;
    target.tilPhone = null;
    target.etPhone = null;
    target.radioButtonTech = null;
    target.radioButtonMem = null;

    // Removing the listener releases the anonymous class that captures the activity.
    viewAttachDoc.setOnClickListener(null);
    viewAttachDoc = null;
  }
}
