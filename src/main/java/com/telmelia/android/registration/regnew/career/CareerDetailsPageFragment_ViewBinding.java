/*
 * Binds the input fields of a CareerDetailsPageFragment layout to the fragment's fields with
 * ButterKnife: education, colleges, degrees, work area, income and employment. unbind clears them
 * again. Eleven of the twelve views are required, so a missing id or a wrong view type makes the
 * constructor throw with the quoted field name. The work-area container is the one optional
 * lookup. After unbind, every bound field is null, so the fragment must not touch these views
 * until it binds again.
 */
package com.telmelia.android.registration.regnew.career;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.InputOpenFieldView;

public final class CareerDetailsPageFragment_ViewBinding implements Unbinder {
  private CareerDetailsPageFragment target;

  public CareerDetailsPageFragment_ViewBinding(CareerDetailsPageFragment target, View source) {
    this.target = target;

    target.textInputLayoutHighestEducation = Utils.findRequiredViewAsType(source, R.id.input_layout_highest_edu, "field 'textInputLayoutHighestEducation'", InputFieldView.class);
    target.textInputLayoutUgDegree = Utils.findRequiredViewAsType(source, R.id.input_layout_ug_degree, "field 'textInputLayoutUgDegree'", InputFieldView.class);
    target.textInputLayoutUgCollege = Utils.findRequiredViewAsType(source, R.id.input_layout_ug_college, "field 'textInputLayoutUgCollege'", InputFieldView.class);
    // Only the other-UG-degree field is an InputOpenFieldView, and the rest are InputFieldView.
    // Asking for a class that does not match the layout fails when binding rather than later.
    target.inputLayoutOtherUGdegree = Utils.findRequiredViewAsType(source, R.id.input_layout_other_ug_degree, "field 'inputLayoutOtherUGdegree'", InputOpenFieldView.class);
    target.inputLayoutPgDegree = Utils.findRequiredViewAsType(source, R.id.input_layout_pg_degree, "field 'inputLayoutPgDegree'", InputFieldView.class);
    target.inputLayoutPgCollegeUniversity = Utils.findRequiredViewAsType(source, R.id.input_layout_pg_college_university, "field 'inputLayoutPgCollegeUniversity'", InputFieldView.class);
    target.inputLayoutUgCollegeIfHighestDegreeUg = Utils.findRequiredViewAsType(source, R.id.input_layout_ug_college_if_highest_degree_ug, "field 'inputLayoutUgCollegeIfHighestDegreeUg'", InputFieldView.class);
    target.inputLayoutWorkArea = Utils.findRequiredViewAsType(source, R.id.input_layout_workarea, "field 'inputLayoutWorkArea'", InputFieldView.class);
    target.inputLayoutIncome = Utils.findRequiredViewAsType(source, R.id.input_layout_income, "field 'inputLayoutIncome'", InputFieldView.class);
    target.linearLayoutPlus = Utils.findRequiredViewAsType(source, R.id.linear_plus_mins, "field 'linearLayoutPlus'", LinearLayout.class);
    target.inputLayoutEmployedIn = Utils.findRequiredViewAsType(source, R.id.input_layout_employed_in, "field 'inputLayoutEmployedIn'", InputFieldView.class);
    // Plain findViewById is used here, so if ll_work_area is absent, workAreaView is left null
    // instead of causing an exception. Code that uses it must handle null.
    target.workAreaView = source.findViewById(R.id.ll_work_area);
  }

  @Override
  public void unbind() {
    CareerDetailsPageFragment target = this.target;
    // A second unbind throws here instead of quietly running again on a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutHighestEducation = null;
    target.textInputLayoutUgDegree = null;
    target.textInputLayoutUgCollege = null;
    target.inputLayoutOtherUGdegree = null;
    target.inputLayoutPgDegree = null;
    target.inputLayoutPgCollegeUniversity = null;
    target.inputLayoutUgCollegeIfHighestDegreeUg = null;
    target.inputLayoutWorkArea = null;
    target.inputLayoutIncome = null;
    target.linearLayoutPlus = null;
    target.inputLayoutEmployedIn = null;
    target.workAreaView = null;
  }
}
