/*
 * Binds the about-yourself form of IncompleteProfileYourInfoFragment. The constructor copies six
 * views from the source layout into fragment fields by id and type, and unbind clears them. No
 * click listeners are attached, so unbind has only fields to null.
 */
package com.telmelia.android.incomplete;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;

public final class IncompleteProfileYourInfoFragment_ViewBinding implements Unbinder {
  private IncompleteProfileYourInfoFragment target;

  public IncompleteProfileYourInfoFragment_ViewBinding(
      IncompleteProfileYourInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one step and throws if the id is absent or the
    // view has another class. For example, it throws if et_about_yourself is not a
    // TextInputLayout.
    target.mAboutYourselfInputField = Utils.findRequiredViewAsType(source, R.id.et_about_yourself, "field 'mAboutYourselfInputField'", TextInputLayout.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'nextButton'", Button.class);
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sh_about_me, "field 'switchCompat'", SwitchCompat.class);
    target.lingualTextView = Utils.findRequiredViewAsType(source, R.id.tv_write_launaguge, "field 'lingualTextView'", TextView.class);
    target.headingOne = Utils.findRequiredViewAsType(source, R.id.tv_reg_heading1, "field 'headingOne'", TextView.class);
    target.headingTwo = Utils.findRequiredViewAsType(source, R.id.tv_reg_heading2, "field 'headingTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is read into a local and the field is nulled first, so a repeated unbind throws
    // rather than clearing twice.
    IncompleteProfileYourInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's view fields stay null until a new binding is constructed.
    target.mAboutYourselfInputField = null;
    target.nextButton = null;
    target.switchCompat = null;
    target.lingualTextView = null;
    target.headingOne = null;
    target.headingTwo = null;
  }
}
