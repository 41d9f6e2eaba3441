/*
 * Binds a ChangePasswordActivity's parent container, three password EditTexts, their three
 * wrapping TextInputLayouts and the submit button into the activity's fields, and unbind clears
 * all eight. No listeners are attached here, so input and click handling lies outside this
 * binding. Every lookup is required; a missing id or a mismatched type aborts construction with
 * IllegalStateException.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;

public final class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity changePasswordActivity;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity changePasswordActivity,
      View source) {
    this.changePasswordActivity = changePasswordActivity;
    changePasswordActivity.mSnackView =
        Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'mSnackView'", RelativeLayout.class);
    // The lookups alternate between an EditText and its TextInputLayout: etOld with
    // tilOldPassword, etNew with tilNewPassword, and etConfirm with tilReNewPassword.
    changePasswordActivity.etOld =
        Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'etOld'", EditText.class);
    changePasswordActivity.tilOldPassword =
        Utils.findRequiredViewAsType(source, R.id.til_old_password, "field 'tilOldPassword'", TextInputLayout.class);
    changePasswordActivity.etNew =
        Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNew'", EditText.class);
    changePasswordActivity.tilNewPassword =
        Utils.findRequiredViewAsType(source, R.id.til_new_password, "field 'tilNewPassword'", TextInputLayout.class);
    changePasswordActivity.etConfirm =
        Utils.findRequiredViewAsType(source, R.id.etReEnterNewPassword, "field 'etConfirm'", EditText.class);
    changePasswordActivity.tilReNewPassword =
        Utils.findRequiredViewAsType(source, R.id.til_re_new_password, "field 'tilReNewPassword'", TextInputLayout.class);
    changePasswordActivity.btnChangePassword =
        Utils.findRequiredViewAsType(source, R.id.bChangePassword, "field 'btnChangePassword'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = changePasswordActivity;
    // Throws if unbind already ran, because the reference below was set to null at that time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    changePasswordActivity = null;

    // After this point every bound field of the activity reads null, so the views can be released.
    target.mSnackView = null;
    target.etOld = null;
    target.tilOldPassword = null;
    target.etNew = null;
    target.tilNewPassword = null;
    target.etConfirm = null;
    target.tilReNewPassword = null;
    target.btnChangePassword = null;
  }
}
