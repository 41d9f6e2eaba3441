/*
 * Connects a CommonAboutMeActivity to its layout, storing its text field, character counter,
 * switch and labels in the activity's fields and sending save-button clicks to the activity's
 * onClick. Every lookup is required, so building the binding fails when any id is missing. The
 * save button is held twice, as the typed target.saveButton and as the private saveButtonView,
 * because unbind nulls the activity's field before it removes the listener through its own
 * reference.
 */
package com.telmelia.android.edit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputOpenFieldView;

public final class CommonAboutMeActivity_ViewBinding implements Unbinder {
  private CommonAboutMeActivity target;

  private View saveButtonView;

  public CommonAboutMeActivity_ViewBinding(final CommonAboutMeActivity target, View source) {
    this.target = target;

    View view;
    target.aboutMeEditText = Utils.findRequiredViewAsType(source, R.id.etAboutText, "field 'aboutMeEditText'", EditText.class);
    // The classes passed here must match the layout's views: text_input_layout is an
    // InputOpenFieldView, and rl_char_count is stored as a RelativeLayout in the field named
    // linearLayout.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", InputOpenFieldView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.rl_char_count, "field 'linearLayout'", RelativeLayout.class);
    target.charCounterView = Utils.findRequiredViewAsType(source, R.id.tv_character_count_view, "field 'charCounterView'", TextView.class);
    // A single lookup serves both the listener and the field: findRequiredView names the click
    // method in its error text, then castView checks that the same view is a Button.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onClick'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sh_about_me, "field 'switchCompat'", SwitchCompat.class);
    target.lingualTextView = Utils.findRequiredViewAsType(source, R.id.tv_write_launaguge, "field 'lingualTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonAboutMeActivity target = this.target;
    // This throws on a second unbind, since the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutMeEditText = null;
    target.textInputLayout = null;
    target.linearLayout = null;
    target.charCounterView = null;
    target.saveButton = null;
    target.switchCompat = null;
    target.lingualTextView = null;

    // The listener is removed through saveButtonView because target.saveButton has already been
    // set to null above.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
