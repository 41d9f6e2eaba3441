/*
 * Connects an AboutMeCareerFragment to the views of its inflated layout. The constructor looks up
 * each career field by resource id, stores the typed view in the matching fragment field, and
 * attaches a debouncing click listener that forwards every tap to the fragment's single onClick
 * method. Views that take clicks are also kept in private fields here, so that unbind can later
 * detach their listeners. The work-after-marriage layout is only looked up and gets no listener,
 * and the save button is never stored on the fragment. unbind may run once; a second call throws.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;

public final class AboutMeCareerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AboutMeCareerFragment target;

  /**
   * The View fields below are kept only so unbind can remove their click listeners. Each stays
   * null when its id is absent from the layout.
   */
  private View organisationNameView;

  private View occupationView;

  private View employedInView;

  private View saveButtonView;

  private View settlingAbroadView;

  private View aboutMyCareerView;

  private View workStatusView;

  public AboutMeCareerFragment_ViewBinding(final AboutMeCareerFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.fll_about_my_career);
    // castView types the found view as FieldLabelLayout for the fragment field. The quoted string
    // names that field in the error thrown when the view has another type.
    target.aboutMeCareerLayout = Utils.castView(view, R.id.fll_about_my_career, "field 'aboutMeCareerLayout'", FieldLabelLayout.class);
    aboutMyCareerView = view;
    // The null check lets a layout without this id bind without a crash. No listener is then
    // attached, and unbind skips this view.
    if (view != null) {
      // DebouncingOnClickListener ignores a second click that arrives before handling of the first
      // is re-enabled, so a double tap does not call onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // All these views share one handler, so the fragment must tell them apart by the clicked
          // view v.
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_work_status);
    target.workStatusLayout = Utils.castView(view, R.id.fll_work_status, "field 'workStatusLayout'", FieldLabelLayout.class);
    workStatusView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_employed_in);
    target.employedInLayout = Utils.castView(view, R.id.fll_employed_in, "field 'employedInLayout'", FieldLabelLayout.class);
    employedInView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_occupation);
    target.occupationLayout = Utils.castView(view, R.id.fll_occupation, "field 'occupationLayout'", FieldLabelLayout.class);
    occupationView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_organisation_name);
    target.organisationLayout = Utils.castView(view, R.id.fll_organisation_name, "field 'organisationLayout'", FieldLabelLayout.class);
    organisationNameView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fll_interested_in_settling_abroad);
    target.settlingAbroadLayout = Utils.castView(view, R.id.fll_interested_in_settling_abroad, "field 'settlingAbroadLayout'", FieldLabelLayout.class);
    settlingAbroadView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Optional lookup: the field is null when the id is missing, and this layout gets no click
    // handling.
    target.workAfterMarriageLayout = Utils.findOptionalViewAsType(source, R.id.ll_work_after_marriage, "field 'workAfterMarriageLayout'", LinearLayout.class);
    // The save button is not kept on the fragment. Only its listener is set, and the view is
    // stored for unbind only if it is found.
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
    AboutMeCareerFragment target = this.target;
    // Guards against a second unbind, because the first call leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the fragment no longer holds views from this layout.
    target.aboutMeCareerLayout = null;
    target.workStatusLayout = null;
    target.employedInLayout = null;
    target.occupationLayout = null;
    target.organisationLayout = null;
    target.settlingAbroadLayout = null;
    target.workAfterMarriageLayout = null;

    // Each anonymous listener refers to the fragment. Removing it means the view no longer keeps
    // the fragment reachable.
    if (aboutMyCareerView != null) {
      aboutMyCareerView.setOnClickListener(null);
      aboutMyCareerView = null;
    }
    if (workStatusView != null) {
      workStatusView.setOnClickListener(null);
      workStatusView = null;
    }
    if (employedInView != null) {
      employedInView.setOnClickListener(null);
      employedInView = null;
    }
    if (occupationView != null) {
      occupationView.setOnClickListener(null);
      occupationView = null;
    }
    if (organisationNameView != null) {
      organisationNameView.setOnClickListener(null);
      organisationNameView = null;
    }
    if (settlingAbroadView != null) {
      settlingAbroadView.setOnClickListener(null);
      settlingAbroadView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
  }
}
