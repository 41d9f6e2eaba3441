/*
 * Binds seven views of a ContactUsActivity's layout into its fields: three RelativeLayout
 * containers, three TextViews and one AppCompatButton. unbind nulls all seven. No click listeners
 * are set here. All lookups are required, so the layout must contain every id with the declared
 * type.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ContactUsActivity_ViewBinding implements Unbinder {
  private ContactUsActivity contactUsActivity;

  public ContactUsActivity_ViewBinding(ContactUsActivity contactUsActivity, View source) {
    this.contactUsActivity = contactUsActivity;
    contactUsActivity.mSnackView =
        Utils.findRequiredViewAsType(source, R.id.snack_bar_container, "field 'mSnackView'", RelativeLayout.class);
    contactUsActivity.callLayout =
        Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", RelativeLayout.class);
    contactUsActivity.mailLayout =
        Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mailLayout'", RelativeLayout.class);
    contactUsActivity.helpCall =
        Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'helpCall'", TextView.class);
    contactUsActivity.helpEmail =
        Utils.findRequiredViewAsType(source, R.id.email, "field 'helpEmail'", TextView.class);
    contactUsActivity.workingMessage =
        Utils.findRequiredViewAsType(source, R.id.working_hours, "field 'workingMessage'", TextView.class);
    // Despite the field name, contactUsLayout holds the AppCompatButton with id miss_call_btn, not
    // a layout container.
    contactUsActivity.contactUsLayout =
        Utils.findRequiredViewAsType(source, R.id.miss_call_btn, "field 'contactUsLayout'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ContactUsActivity target = contactUsActivity;
    // Guards against a second unbind, which would otherwise go on to clear fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    contactUsActivity = null;

    // From here on, every bound field of the activity is null until a new binding is created.
    target.mSnackView = null;
    target.callLayout = null;
    target.mailLayout = null;
    target.helpCall = null;
    target.helpEmail = null;
    target.workingMessage = null;
    target.contactUsLayout = null;
  }
}
