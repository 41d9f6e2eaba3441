/*
 * Wires the family-details form of IncompleteFamilyDetailsFragment to its inflated layout. The
 * constructor looks up each input view by resource id and casts it into a field of the fragment.
 * For fourteen of those views it also attaches a click listener that forwards to a matching
 * no-argument handler on the fragment. Each clickable view is kept in a private field so unbind
 * can later detach its listener. The other-city field and the submit button are bound without
 * listeners, and unbind may run only once after the constructor.
 */
package com.telmelia.android.incomplete;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.InputOpenFieldView;

public final class IncompleteFamilyDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets this to null, which is how a repeated
   * unbind call is detected.
   */
  private IncompleteFamilyDetailsFragment target;

  /**
   * The private View fields exist only so unbind can clear each listener; each one holds the same
   * instance that was cast into the matching fragment field.
   */
  private View familyStatusView;

  private View familyValuesView;

  private View familyTypeView;

  private View familyIncomeView;

  private View fatherOccupationView;

  private View motherOccupationView;

  private View brotherView;

  private View brotherWhichMarriedView;

  private View sisterView;

  private View sisterWhichMarriedView;

  private View familyBasedOutOfCountryView;

  private View familyBasedOutOfStateView;

  private View familyBasedOutOfCityView;

  private View gothraView;

  /**
   * Any id missing from source, or any view of another class, makes the Butter Knife lookup throw,
   * so the layout must contain every id used here with the expected view type.
   */
  public IncompleteFamilyDetailsFragment_ViewBinding(
      final IncompleteFamilyDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and reused three ways: it is cast into the fragment field, stored
    // for unbinding, and given the listener. The quoted text only names the member in the error
    // message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.input_layout_family_status, "method 'onFamilyStatusClicked'");
    target.textInputFamilyStatus = Utils.castView(view, R.id.input_layout_family_status, "field 'textInputFamilyStatus'", InputFieldView.class);
    familyStatusView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap calls onFamilyStatusClicked once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler receives no argument, so the fragment cannot tell which view was tapped; the
        // mapping is fixed by which listener was attached to which view.
        target.onFamilyStatusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_family_values, "method 'onFamilyValuesClicked'");
    target.textInputFamilyValues = Utils.castView(view, R.id.input_layout_family_values, "field 'textInputFamilyValues'", InputFieldView.class);
    familyValuesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFamilyValuesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_family_type, "method 'onFamilyTypeClicked'");
    target.textInputFamilyType = Utils.castView(view, R.id.input_layout_family_type, "field 'textInputFamilyType'", InputFieldView.class);
    familyTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFamilyTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_family_income, "method 'onFamilyIncomeClicked'");
    target.textInputFamilyIncome = Utils.castView(view, R.id.input_layout_family_income, "field 'textInputFamilyIncome'", InputFieldView.class);
    familyIncomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFamilyIncomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_father_occupation, "method 'onFatherOccupationClicked'");
    target.textInputFatherOccupation = Utils.castView(view, R.id.input_layout_father_occupation, "field 'textInputFatherOccupation'", InputFieldView.class);
    fatherOccupationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFatherOccupationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_mother_occupation, "method 'onMotherOccupationClicked'");
    target.textInputMotherOccupation = Utils.castView(view, R.id.input_layout_mother_occupation, "field 'textInputMotherOccupation'", InputFieldView.class);
    motherOccupationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMotherOccupationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_brother, "method 'onBrothersClicked'");
    target.textInputBrother = Utils.castView(view, R.id.input_layout_brother, "field 'textInputBrother'", InputFieldView.class);
    brotherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBrothersClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_brother_which_married, "method 'onBrothersWhichMarriedClicked'");
    target.textInputBrotherWhichMarried = Utils.castView(view, R.id.input_layout_brother_which_married, "field 'textInputBrotherWhichMarried'", InputFieldView.class);
    brotherWhichMarriedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBrothersWhichMarriedClicked();
      }
    });
    // The sister field and onSistersClicked are bound to input_layout_sister_married, so that
    // layout id is what feeds textInputSister.
    view = Utils.findRequiredView(source, R.id.input_layout_sister_married, "method 'onSistersClicked'");
    target.textInputSister = Utils.castView(view, R.id.input_layout_sister_married, "field 'textInputSister'", InputFieldView.class);
    sisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSistersClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_sister_which_married, "method 'onSistersWhichMarriedClicked'");
    target.textInputSisterWhichMarried = Utils.castView(view, R.id.input_layout_sister_which_married, "field 'textInputSisterWhichMarried'", InputFieldView.class);
    sisterWhichMarriedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSistersWhichMarriedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_family_based_out_of_country, "method 'onCountryFamilyBasedOutOfClicked'");
    target.textInputFamilyBasedOutOfCountry = Utils.castView(view, R.id.input_layout_family_based_out_of_country, "field 'textInputFamilyBasedOutOfCountry'", InputFieldView.class);
    familyBasedOutOfCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCountryFamilyBasedOutOfClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_family_based_out_of_state, "method 'onStateFamilyBasedOutOfClicked'");
    target.textInputFamilyBasedOutOfState = Utils.castView(view, R.id.input_layout_family_based_out_of_state, "field 'textInputFamilyBasedOutOfState'", InputFieldView.class);
    familyBasedOutOfStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStateFamilyBasedOutOfClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_layout_family_based_out_of_city, "method 'onCityFamilyBasedOutOfClicked'");
    target.textInputFamilyBasedOutOfCity = Utils.castView(view, R.id.input_layout_family_based_out_of_city, "field 'textInputFamilyBasedOutOfCity'", InputFieldView.class);
    familyBasedOutOfCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCityFamilyBasedOutOfClicked();
      }
    });
    // The other-city field gets no listener and no stored view, so unbind only nulls its fragment
    // field. findRequiredViewAsType looks up and casts in one step.
    target.textInputFamilyBasedOutOfOtherCity = Utils.findRequiredViewAsType(source, R.id.input_layout_family_based_out_of_other_city, "field 'textInputFamilyBasedOutOfOtherCity'", InputOpenFieldView.class);
    view = Utils.findRequiredView(source, R.id.input_layout_gothra, "method 'onGothraClicked'");
    target.textInputGothra = Utils.castView(view, R.id.input_layout_gothra, "field 'textInputGothra'", InputFieldView.class);
    gothraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGothraClicked();
      }
    });
    // No listener is attached to the submit button here, so it needs no stored view for unbind.
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'submitButton'", RegistrationFormSubmitButton.class);
  }

  /**
   * Must run at most once after the constructor; a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // target is copied to a local before the field is nulled. The method can still clear the
    // fragment's fields, while any later call finds null and throws.
    IncompleteFamilyDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to views of the bound layout, so the fragment
    // must not use them after unbind.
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
    target.textInputFamilyBasedOutOfCountry = null;
    target.textInputFamilyBasedOutOfState = null;
    target.textInputFamilyBasedOutOfCity = null;
    target.textInputFamilyBasedOutOfOtherCity = null;
    target.textInputGothra = null;
    target.submitButton = null;

    // Each listener is removed before its view is dropped, which ends the view's hold on the
    // anonymous listener and through it on the fragment. The other-city field and submit button
    // have no listener, so they appear only in the block above.
    familyStatusView.setOnClickListener(null);
    familyStatusView = null;
    familyValuesView.setOnClickListener(null);
    familyValuesView = null;
    familyTypeView.setOnClickListener(null);
    familyTypeView = null;
    familyIncomeView.setOnClickListener(null);
    familyIncomeView = null;
    fatherOccupationView.setOnClickListener(null);
    fatherOccupationView = null;
    motherOccupationView.setOnClickListener(null);
    motherOccupationView = null;
    brotherView.setOnClickListener(null);
    brotherView = null;
    brotherWhichMarriedView.setOnClickListener(null);
    brotherWhichMarriedView = null;
    sisterView.setOnClickListener(null);
    sisterView = null;
    sisterWhichMarriedView.setOnClickListener(null);
    sisterWhichMarriedView = null;
    familyBasedOutOfCountryView.setOnClickListener(null);
    familyBasedOutOfCountryView = null;
    familyBasedOutOfStateView.setOnClickListener(null);
    familyBasedOutOfStateView = null;
    familyBasedOutOfCityView.setOnClickListener(null);
    familyBasedOutOfCityView = null;
    gothraView.setOnClickListener(null);
    gothraView = null;
  }
}
