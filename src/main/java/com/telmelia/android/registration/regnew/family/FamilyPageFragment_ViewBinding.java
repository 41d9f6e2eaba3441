/*
 * Binds the sixteen views of a FamilyPageFragment layout to the fragment's fields: fifteen family,
 * sibling and location inputs plus the surrounding scroll view. unbind nulls all of them. Every
 * lookup is required, so the constructor throws and names the field if any id is missing from the
 * source view or holds a different view type. No listeners are attached, so unbinding only means
 * clearing fields.
 */
package com.telmelia.android.registration.regnew.family;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.InputOpenFieldView;

public final class FamilyPageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null on unbind so that a repeat call can be detected.
   */
  private FamilyPageFragment target;

  public FamilyPageFragment_ViewBinding(FamilyPageFragment target, View source) {
    this.target = target;

    target.textInputFamilyStatus = Utils.findRequiredViewAsType(source, R.id.input_layout_family_status, "field 'textInputFamilyStatus'", InputFieldView.class);
    target.textInputFamilyValues = Utils.findRequiredViewAsType(source, R.id.input_layout_family_values, "field 'textInputFamilyValues'", InputFieldView.class);
    target.textInputFamilyType = Utils.findRequiredViewAsType(source, R.id.input_layout_family_type, "field 'textInputFamilyType'", InputFieldView.class);
    target.textInputFamilyIncome = Utils.findRequiredViewAsType(source, R.id.input_layout_family_income, "field 'textInputFamilyIncome'", InputFieldView.class);
    target.textInputFatherOccupation = Utils.findRequiredViewAsType(source, R.id.input_layout_father_occupation, "field 'textInputFatherOccupation'", InputFieldView.class);
    target.textInputMotherOccupation = Utils.findRequiredViewAsType(source, R.id.input_layout_mother_occupation, "field 'textInputMotherOccupation'", InputFieldView.class);
    target.textInputBrother = Utils.findRequiredViewAsType(source, R.id.input_layout_brother, "field 'textInputBrother'", InputFieldView.class);
    target.textInputBrotherWhichMarried = Utils.findRequiredViewAsType(source, R.id.input_layout_brother_which_married, "field 'textInputBrotherWhichMarried'", InputFieldView.class);
    // textInputSister takes the view whose id is input_layout_sister_married, so renaming that id
    // in the layout breaks this binding when the constructor runs.
    target.textInputSister = Utils.findRequiredViewAsType(source, R.id.input_layout_sister_married, "field 'textInputSister'", InputFieldView.class);
    target.textInputSisterWhichMarried = Utils.findRequiredViewAsType(source, R.id.input_layout_sister_which_married, "field 'textInputSisterWhichMarried'", InputFieldView.class);
    target.textInputGothra = Utils.findRequiredViewAsType(source, R.id.input_layout_gothra, "field 'textInputGothra'", InputFieldView.class);
    target.textInputCountry = Utils.findRequiredViewAsType(source, R.id.input_layout_country, "field 'textInputCountry'", InputFieldView.class);
    target.textInputState = Utils.findRequiredViewAsType(source, R.id.input_layout_state, "field 'textInputState'", InputFieldView.class);
    target.textInputCity = Utils.findRequiredViewAsType(source, R.id.input_layout_city, "field 'textInputCity'", InputFieldView.class);
    // textInputAncestral is the only InputOpenFieldView on this page, while the other fourteen
    // inputs are InputFieldView.
    target.textInputAncestral = Utils.findRequiredViewAsType(source, R.id.input_layout_ansectral, "field 'textInputAncestral'", InputOpenFieldView.class);
    // Lookup order does not matter here, because each search starts again from the source view.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    FamilyPageFragment target = this.target;
    // Throws on a second unbind, because the first call already released the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local copy, because this.target was nulled first. After this,
    // the fragment must not use any bound view.
    target.textInputFamilyStatus = null;
    target.textInputFamilyValues = null;
    target.textInputFamilyType = null;
    target.textInputFamilyIncome = null;
    target.textInputFatherOccupation = null;
    target.textInputMotherOccupation = null;
    target.textInputBrother = null;
    target.textInputBrotherWhichMarried = null;
    target.textInputSister = null;
    target.textInputSisterWhichMarried = null;
    target.textInputGothra = null;
    target.textInputCountry = null;
    target.textInputState = null;
    target.textInputCity = null;
    target.textInputAncestral = null;
    target.scrollView = null;
  }
}
