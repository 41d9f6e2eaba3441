/*
 * Stores the toolbar of an EditProfileActivity in its field and, only when the layout contains
 * btnCreateHoroscope, sends that button's clicks to the activity's onClick. unbind reverses both
 * steps.
 */
package com.telmelia.android.edit.editprofile;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View createHoroscopeButton;

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This lookup is optional: findViewById returns null when the id is absent, and then no
    // listener is set and createHoroscopeButton stays null.
    view = source.findViewById(R.id.btnCreateHoroscope);
    if (view != null) {
      createHoroscopeButton = view;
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
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // This null check matches the optional lookup, so unbind also works for layouts that have no
    // horoscope button.
    if (createHoroscopeButton != null) {
      createHoroscopeButton.setOnClickListener(null);
      createHoroscopeButton = null;
    }
  }
}
