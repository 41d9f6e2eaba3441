/*
 * Binds the family-details fragment to its layout. The constructor finds each view by id and
 * assigns it to the matching fragment field. For eighteen field views plus the save button, it
 * installs a listener that forwards every click to the fragment's one onClick(View) method. The
 * scroll view and the other-city text box are bound without listeners. Clicked views are also kept
 * in private fields so that unbind() can detach their listeners. unbind() then nulls every
 * fragment field the constructor set, and it may be called only once.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.InputOpenFieldView;

public final class AboutMeFamilyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings. unbind() nulls it, and a null here means the bindings
   * were already cleared.
   */
  private AboutMeFamilyFragment target;

  /**
   * Each private View below mirrors one clickable fragment view and exists only so unbind() can
   * remove that view's listener. It stays null if the id was not found.
   */
  private View brotherView;

  private View brotherWhichMarriedView;

  private View sisterView;

  private View sisterWhichMarriedView;

  private View familyView;

  private View fatherIsView;

  private View motherIsView;

  private View familyIncomeView;

  private View familyStatusView;

  private View familyValueView;

  private View familyTypeView;

  private View familyBasedOutOfCountryView;

  private View familyBasedOutOfStateView;

  private View familyBasedOutOfCityView;

  private View livingWithParentView;

  private View gothraView;

  private View dioceeView;

  private View otherCityView;

  private View saveButtonView;

  public AboutMeFamilyFragment_ViewBinding(final AboutMeFamilyFragment target, View source) {
    this.target = target;

    // A single local is reused for each lookup. A view is remembered and given a listener only if
    // findViewById returned it.
    View view;
    // The description string passed to Utils.castView is what Butter Knife uses to name the field
    // if the found view is not an InputFieldView.
    view = source.findViewById(R.id.input_layout_brother);
    target.textInputBrother = Utils.castView(view, R.id.input_layout_brother, "field 'textInputBrother'", InputFieldView.class);
    if (view != null) {
      brotherView = view;
      // Every listener here is a debouncing one, so a burst of taps does not reach onClick as many
      // separate clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.input_layout_brother_which_married);
    target.textInputBrotherWhichMarried = Utils.castView(view, R.id.input_layout_brother_which_married, "field 'textInputBrotherWhichMarried'", InputFieldView.class);
    if (view != null) {
      brotherWhichMarriedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.input_layout_sister_married);
    target.textInputSister = Utils.castView(view, R.id.input_layout_sister_married, "field 'textInputSister'", InputFieldView.class);
    if (view != null) {
      sisterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.input_layout_sister_which_married);
    target.textInputSisterWhichMarried = Utils.castView(view, R.id.input_layout_sister_which_married, "field 'textInputSisterWhichMarried'", InputFieldView.class);
    if (view != null) {
      sisterWhichMarriedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // From here on, the clickable rows are FieldLabelLayout rather than InputFieldView. Each one
    // still has its own private field for unbind().
    view = source.findViewById(R.id.fll_about_my_family);
    target.mAboutMyFamily = Utils.castView(view, R.id.fll_about_my_family, "field 'mAboutMyFamily'", FieldLabelLayout.class);
    if (view != null) {
      familyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_father_is);
    target.mFatherIs = Utils.castView(view, R.id.fll_father_is, "field 'mFatherIs'", FieldLabelLayout.class);
    if (view != null) {
      fatherIsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_mother_is);
    target.mMotherIs = Utils.castView(view, R.id.fll_mother_is, "field 'mMotherIs'", FieldLabelLayout.class);
    if (view != null) {
      motherIsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_family_income);
    target.mFamilyIncome = Utils.castView(view, R.id.fll_family_income, "field 'mFamilyIncome'", FieldLabelLayout.class);
    if (view != null) {
      familyIncomeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_family_status);
    target.mFamilyStatus = Utils.castView(view, R.id.fll_family_status, "field 'mFamilyStatus'", FieldLabelLayout.class);
    if (view != null) {
      familyStatusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_family_value);
    target.mFamilyValue = Utils.castView(view, R.id.fll_family_value, "field 'mFamilyValue'", FieldLabelLayout.class);
    if (view != null) {
      familyValueView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_family_type);
    target.mFamilyType = Utils.castView(view, R.id.fll_family_type, "field 'mFamilyType'", FieldLabelLayout.class);
    if (view != null) {
      familyTypeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_family_based_out_of_country);
    target.mFamilyBasedOutOfCountry = Utils.castView(view, R.id.fll_family_based_out_of_country, "field 'mFamilyBasedOutOfCountry'", FieldLabelLayout.class);
    if (view != null) {
      familyBasedOutOfCountryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_family_based_out_of_state);
    target.mFamilyBasedOutOfState = Utils.castView(view, R.id.fll_family_based_out_of_state, "field 'mFamilyBasedOutOfState'", FieldLabelLayout.class);
    if (view != null) {
      familyBasedOutOfStateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_family_based_out_of_city);
    target.mFamilyBasedOutOfCity = Utils.castView(view, R.id.fll_family_based_out_of_city, "field 'mFamilyBasedOutOfCity'", FieldLabelLayout.class);
    if (view != null) {
      familyBasedOutOfCityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_living_with_parent);
    target.mLivingWithParent = Utils.castView(view, R.id.fll_living_with_parent, "field 'mLivingWithParent'", FieldLabelLayout.class);
    if (view != null) {
      livingWithParentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The gothra and diocee rows follow the same pattern. Because every row reaches the same
    // onClick, the handler must branch on the clicked view.
    view = source.findViewById(R.id.fll_gothra);
    target.gothraLayout = Utils.castView(view, R.id.fll_gothra, "field 'gothraLayout'", FieldLabelLayout.class);
    if (view != null) {
      gothraView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_diocee);
    target.dioceeLayout = Utils.castView(view, R.id.fll_diocee, "field 'dioceeLayout'", FieldLabelLayout.class);
    if (view != null) {
      dioceeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // These two are bound by type only and get no listener. unbind() clears them on the fragment
    // but has no private field to reset for them.
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.editTextOther = Utils.findOptionalViewAsType(source, R.id.etOtherCity, "field 'editTextOther'", EditText.class);
    // The other-city open field is both assigned to otherOpenFieldView and made clickable, unlike
    // the editTextOther box bound just above.
    view = source.findViewById(R.id.ionf_other_city);
    target.otherOpenFieldView = Utils.castView(view, R.id.ionf_other_city, "field 'otherOpenFieldView'", InputOpenFieldView.class);
    if (view != null) {
      otherCityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The save button has no fragment field. Only saveButtonView holds it, so that its listener
    // can be detached later.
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
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is cleared. The fields below stay
    // reachable, and any second call throws.
    AboutMeFamilyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty fragment fields the constructor assigned, so the fragment no longer refers
    // to views of the discarded layout.
    target.textInputBrother = null;
    target.textInputBrotherWhichMarried = null;
    target.textInputSister = null;
    target.textInputSisterWhichMarried = null;
    target.mAboutMyFamily = null;
    target.mFatherIs = null;
    target.mMotherIs = null;
    target.mFamilyIncome = null;
    target.mFamilyStatus = null;
    target.mFamilyValue = null;
    target.mFamilyType = null;
    target.mFamilyBasedOutOfCountry = null;
    target.mFamilyBasedOutOfState = null;
    target.mFamilyBasedOutOfCity = null;
    target.mLivingWithParent = null;
    target.gothraLayout = null;
    target.dioceeLayout = null;
    target.scrollView = null;
    target.editTextOther = null;
    target.otherOpenFieldView = null;

    // Each block detaches one listener and forgets the view. The null checks cover ids the layout
    // lacked, and the blocks are independent of one another's order.
    if (brotherView != null) {
      brotherView.setOnClickListener(null);
      brotherView = null;
    }
    if (brotherWhichMarriedView != null) {
      brotherWhichMarriedView.setOnClickListener(null);
      brotherWhichMarriedView = null;
    }
    if (sisterView != null) {
      sisterView.setOnClickListener(null);
      sisterView = null;
    }
    if (sisterWhichMarriedView != null) {
      sisterWhichMarriedView.setOnClickListener(null);
      sisterWhichMarriedView = null;
    }
    if (familyView != null) {
      familyView.setOnClickListener(null);
      familyView = null;
    }
    if (fatherIsView != null) {
      fatherIsView.setOnClickListener(null);
      fatherIsView = null;
    }
    if (motherIsView != null) {
      motherIsView.setOnClickListener(null);
      motherIsView = null;
    }
    if (familyIncomeView != null) {
      familyIncomeView.setOnClickListener(null);
      familyIncomeView = null;
    }
    if (familyStatusView != null) {
      familyStatusView.setOnClickListener(null);
      familyStatusView = null;
    }
    if (familyValueView != null) {
      familyValueView.setOnClickListener(null);
      familyValueView = null;
    }
    if (familyTypeView != null) {
      familyTypeView.setOnClickListener(null);
      familyTypeView = null;
    }
    if (familyBasedOutOfCountryView != null) {
      familyBasedOutOfCountryView.setOnClickListener(null);
      familyBasedOutOfCountryView = null;
    }
    if (familyBasedOutOfStateView != null) {
      familyBasedOutOfStateView.setOnClickListener(null);
      familyBasedOutOfStateView = null;
    }
    if (familyBasedOutOfCityView != null) {
      familyBasedOutOfCityView.setOnClickListener(null);
      familyBasedOutOfCityView = null;
    }
    if (livingWithParentView != null) {
      livingWithParentView.setOnClickListener(null);
      livingWithParentView = null;
    }
    if (gothraView != null) {
      gothraView.setOnClickListener(null);
      gothraView = null;
    }
    if (dioceeView != null) {
      dioceeView.setOnClickListener(null);
      dioceeView = null;
    }
    // The other-city field and the save button are detached last. Both were given listeners in the
    // constructor even though only the first has a fragment field.
    if (otherCityView != null) {
      otherCityView.setOnClickListener(null);
      otherCityView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
