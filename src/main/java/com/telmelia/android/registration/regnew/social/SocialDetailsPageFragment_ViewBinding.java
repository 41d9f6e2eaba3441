/*
 * Binds thirteen views of SocialDetailsPageFragment's layout to its fields: eleven InputFieldView
 * inputs, a LinearLayout and an AppCompatCheckBox. No click handlers are attached, so unbind only
 * has to null the fields. Every lookup is required. A missing id or a view of another type makes
 * the constructor throw, and then none of the fragment's views are bound.
 */
package com.telmelia.android.registration.regnew.social;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;

public final class SocialDetailsPageFragment_ViewBinding implements Unbinder {
  private SocialDetailsPageFragment target;

  public SocialDetailsPageFragment_ViewBinding(SocialDetailsPageFragment target, View source) {
    // target is stored before the lookups so that unbind can later tell whether it has already
    // run.
    this.target = target;

    // The quoted string only labels the field in the exception message when a lookup fails, and it
    // has no effect when the lookup succeeds.
    target.textInputLayoutMaritalStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_marital_status, "field 'textInputLayoutMaritalStatus'", InputFieldView.class);
    target.textInputLayoutHaveChildren = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_have_children, "field 'textInputLayoutHaveChildren'", InputFieldView.class);
    target.textInputLayoutMotherToungue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_mother_tounge, "field 'textInputLayoutMotherToungue'", InputFieldView.class);
    target.textInputLayoutReligion = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_religion, "field 'textInputLayoutReligion'", InputFieldView.class);
    target.textInputLayoutCaste = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_caste, "field 'textInputLayoutCaste'", InputFieldView.class);
    target.textInputLayoutSect = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_sect, "field 'textInputLayoutSect'", InputFieldView.class);
    target.textInputLayoutSubcaste = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_subcaste, "field 'textInputLayoutSubcaste'", InputFieldView.class);
    target.textInputLayoutHoroscope = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_horoscope, "field 'textInputLayoutHoroscope'", InputFieldView.class);
    target.textInputLayoutManglik = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_manglik, "field 'textInputLayoutManglik'", InputFieldView.class);
    // The LinearLayout and the checkbox are bound by their own ids. If either view's type changes
    // in the layout, the class named here must change too, or the cast check throws.
    target.linearLayoutCaste = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linear_caste_no_bar, "field 'linearLayoutCaste'", LinearLayout.class);
    target.cbCasteNoBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cb_caste_no_bar, "field 'cbCasteNoBar'", AppCompatCheckBox.class);
    target.inputLayoutMuslimCaste = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_muslim_caste, "field 'inputLayoutMuslimCaste'", InputFieldView.class);
    target.inputLayoutJammat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_layout_jammat, "field 'inputLayoutJammat'", InputFieldView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // repeating the cleanup.
    SocialDetailsPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views. After unbind these fields
    // read null, so the fragment must not use them again.
    target.textInputLayoutMaritalStatus = null;
    target.textInputLayoutHaveChildren = null;
    target.textInputLayoutMotherToungue = null;
    target.textInputLayoutReligion = null;
    target.textInputLayoutCaste = null;
    target.textInputLayoutSect = null;
    target.textInputLayoutSubcaste = null;
    target.textInputLayoutHoroscope = null;
    target.textInputLayoutManglik = null;
    target.linearLayoutCaste = null;
    target.cbCasteNoBar = null;
    target.inputLayoutMuslimCaste = null;
    target.inputLayoutJammat = null;
  }
}
