/*
 * Wires the education-editing fragment to its inflated layout. The constructor looks up each view
 * by resource id, stores it in the matching fragment field, and sends clicks on seven field
 * layouts and the save button to the fragment's single onClick(View) handler, which must tell them
 * apart by the view it receives. Each clickable view is also kept in a private field here so that
 * unbind() can later detach its listener. unbind() clears the fragment's view fields and those
 * listeners, and may run only once per instance: a second call throws IllegalStateException.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;
import com.telmelia.android.ui.InputOpenFieldView;

public final class AboutMeEducationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind() sets this to null, and that null is how a
   * repeated unbind() is detected.
   */
  private AboutMeEducationFragment target;

  /**
   * This and the View fields below hold clickable views only so that unbind() can remove their
   * listeners. Each stays null when the layout has no view with that id.
   */
  private View aboutMyEducationView;

  private View higestEducationView;

  private View pgDegreeView;

  private View pgCollegeView;

  private View ugDegreeView;

  private View ugCollegeView;

  private View schoolView;

  private View saveButtonView;

  public AboutMeEducationFragment_ViewBinding(final AboutMeEducationFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup. Each found view is cast to the fragment field's type,
    // and only a non-null view is remembered and given a listener.
    View view;
    view = source.findViewById(R.id.fll_about_my_education);
    target.aboutMyEducationLayout = Utils.castView(view, R.id.fll_about_my_education, "field 'aboutMyEducationLayout'", FieldLabelLayout.class);
    if (view != null) {
      aboutMyEducationView = view;
      // Clicks pass through Butter Knife's debouncing listener, so rapid repeated taps are not all
      // delivered to onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_higest_education);
    target.higestEducationLayout = Utils.castView(view, R.id.fll_higest_education, "field 'higestEducationLayout'", FieldLabelLayout.class);
    if (view != null) {
      higestEducationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_pg_degree);
    target.PGDegreeLayout = Utils.castView(view, R.id.fll_pg_degree, "field 'PGDegreeLayout'", FieldLabelLayout.class);
    if (view != null) {
      pgDegreeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_pg_college);
    target.PGCollegeLayout = Utils.castView(view, R.id.fll_pg_college, "field 'PGCollegeLayout'", FieldLabelLayout.class);
    if (view != null) {
      pgCollegeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_ug_degree);
    target.UGDegreeLayout = Utils.castView(view, R.id.fll_ug_degree, "field 'UGDegreeLayout'", FieldLabelLayout.class);
    if (view != null) {
      ugDegreeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_ug_college);
    target.UGCollegeLayout = Utils.castView(view, R.id.fll_ug_college, "field 'UGCollegeLayout'", FieldLabelLayout.class);
    if (view != null) {
      ugCollegeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_school);
    target.schoolLayout = Utils.castView(view, R.id.fll_school, "field 'schoolLayout'", FieldLabelLayout.class);
    if (view != null) {
      schoolView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // These four views are bound to the fragment by type only. They get no click listener and no
    // private field, so unbind() only clears the fragment's references to them.
    target.otherPGDegreeLayout = Utils.findOptionalViewAsType(source, R.id.iof_other_pg_degree, "field 'otherPGDegreeLayout'", InputOpenFieldView.class);
    target.otherUGDegree = Utils.findOptionalViewAsType(source, R.id.iof_other_ug_degree, "field 'otherUGDegree'", InputOpenFieldView.class);
    target.otherPGEditText = Utils.findOptionalViewAsType(source, R.id.etOtherPG, "field 'otherPGEditText'", EditText.class);
    target.otherUGEditText = Utils.findOptionalViewAsType(source, R.id.etOtherUG, "field 'otherUGEditText'", EditText.class);
    // The save button is listened to but has no fragment field, so its view is held solely in
    // saveButtonView.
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
    // The target is read into a local before this.target is cleared. This keeps the fields below
    // reachable while making any later unbind() hit the null check.
    AboutMeEducationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutMyEducationLayout = null;
    target.higestEducationLayout = null;
    target.PGDegreeLayout = null;
    target.PGCollegeLayout = null;
    target.UGDegreeLayout = null;
    target.UGCollegeLayout = null;
    target.schoolLayout = null;
    target.otherPGDegreeLayout = null;
    target.otherUGDegree = null;
    target.otherPGEditText = null;
    target.otherUGEditText = null;

    // Listeners are removed so that the views stop holding the anonymous listeners, which
    // reference the fragment. Each null check skips views the layout did not contain.
    if (aboutMyEducationView != null) {
      aboutMyEducationView.setOnClickListener(null);
      aboutMyEducationView = null;
    }
    if (higestEducationView != null) {
      higestEducationView.setOnClickListener(null);
      higestEducationView = null;
    }
    if (pgDegreeView != null) {
      pgDegreeView.setOnClickListener(null);
      pgDegreeView = null;
    }
    if (pgCollegeView != null) {
      pgCollegeView.setOnClickListener(null);
      pgCollegeView = null;
    }
    if (ugDegreeView != null) {
      ugDegreeView.setOnClickListener(null);
      ugDegreeView = null;
    }
    if (ugCollegeView != null) {
      ugCollegeView.setOnClickListener(null);
      ugCollegeView = null;
    }
    if (schoolView != null) {
      schoolView.setOnClickListener(null);
      schoolView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
