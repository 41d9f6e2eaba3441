/*
 * Connects an AboutMeBasicDetailFragment to its layout by storing its form rows, verification
 * views, save button, label and scroll view in twenty-one fragment fields. It sends clicks on up
 * to seventeen views to the fragment's single onClick. Five lookups are required and throw during
 * construction if the view is absent; all the others use findViewById. Each optional result goes
 * through castView into its field even when it is null, and a listener is attached and the view
 * remembered only when the view exists. unbind clears every fragment field first, then removes
 * each listener it attached.
 */
package com.telmelia.android.edit.editprofile.fragment.aboutme;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.InputOpenFieldView;

public final class AboutMeBasicDetailFragment_ViewBinding implements Unbinder {
  private AboutMeBasicDetailFragment target;

  /**
   * Each private View below holds one clicked view so that unbind can remove its listener; the
   * field stays null when its id is not in the inflated layout.
   */
  private View fullNameView;

  private View genderView;

  private View heightView;

  private View religionView;

  private View casteView;

  private View subCasteView;

  private View sectView;

  private View motherToungeView;

  private View countryView;

  private View cityView;

  private View residencyStatusView;

  private View stateView;

  private View incomeView;

  private View nextArrowView;

  private View verificationView;

  private View saveButtonView;

  /**
   * The fragment has no field for ll_full_name_visibility_control, so this reference exists only
   * to remove its listener.
   */
  private View fullNameVisibilityControlView;

  /**
   * Every lookup reuses the local variable view. The listeners do not capture it; they receive the
   * clicked view as v, so reassigning view on the next lookup does not affect them.
   */
  public AboutMeBasicDetailFragment_ViewBinding(final AboutMeBasicDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // The full-name row is cast to InputOpenFieldView, while the rows from gender to income use
    // InputFieldView. If the view at this id has another class, castView throws even though the
    // lookup itself is optional.
    view = source.findViewById(R.id.ionf_full_name);
    target.nameLayout = Utils.castView(view, R.id.ionf_full_name, "field 'nameLayout'", InputOpenFieldView.class);
    // A listener is attached and the view stored only when it exists, and that is how unbind later
    // knows which listeners to remove.
    if (view != null) {
      fullNameView = view;
      // All rows share one handler, so each debouncing listener passes the clicked view on to
      // target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The same optional pattern repeats for each row from gender to income. An id missing from the
    // inflated layout leaves both the fragment field and the private reference null, without an
    // error.
    view = source.findViewById(R.id.inf_gender);
    target.genderLayout = Utils.castView(view, R.id.inf_gender, "field 'genderLayout'", InputFieldView.class);
    if (view != null) {
      genderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_height);
    target.heightLayout = Utils.castView(view, R.id.inf_height, "field 'heightLayout'", InputFieldView.class);
    if (view != null) {
      heightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_religion);
    target.religionLayout = Utils.castView(view, R.id.inf_religion, "field 'religionLayout'", InputFieldView.class);
    if (view != null) {
      religionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_caste);
    target.casteLayout = Utils.castView(view, R.id.inf_caste, "field 'casteLayout'", InputFieldView.class);
    if (view != null) {
      casteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_subcaste);
    target.subCasteLayout = Utils.castView(view, R.id.inf_subcaste, "field 'subCasteLayout'", InputFieldView.class);
    if (view != null) {
      subCasteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_sect);
    target.sectLayout = Utils.castView(view, R.id.inf_sect, "field 'sectLayout'", InputFieldView.class);
    if (view != null) {
      sectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_mother_tounge);
    target.motherToungeLayout = Utils.castView(view, R.id.inf_mother_tounge, "field 'motherToungeLayout'", InputFieldView.class);
    if (view != null) {
      motherToungeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_country);
    target.countryLayout = Utils.castView(view, R.id.inf_country, "field 'countryLayout'", InputFieldView.class);
    if (view != null) {
      countryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_city);
    target.cityLayout = Utils.castView(view, R.id.inf_city, "field 'cityLayout'", InputFieldView.class);
    if (view != null) {
      cityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_residency_status);
    target.residencyStatusLayout = Utils.castView(view, R.id.inf_residency_status, "field 'residencyStatusLayout'", InputFieldView.class);
    if (view != null) {
      residencyStatusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_state);
    target.stateLayout = Utils.castView(view, R.id.inf_state, "field 'stateLayout'", InputFieldView.class);
    if (view != null) {
      stateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.inf_income);
    target.incomeLayout = Utils.castView(view, R.id.inf_income, "field 'incomeLayout'", InputFieldView.class);
    if (view != null) {
      incomeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // These two lookups are required, unlike the rows above: if et_full_name or rlAadhaarLayout is
    // missing, the binding throws while it is being built.
    target.mProfileNameText = Utils.findRequiredViewAsType(source, R.id.et_full_name, "field 'mProfileNameText'", EditText.class);
    target.adhaarRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rlAadhaarLayout, "field 'adhaarRelativeLayout'", RelativeLayout.class);
    // nextarrow is stored in mVerifyView as a TextView and also sends its clicks to the shared
    // onClick.
    view = source.findViewById(R.id.nextarrow);
    target.mVerifyView = Utils.castView(view, R.id.nextarrow, "field 'mVerifyView'", TextView.class);
    if (view != null) {
      nextArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The verification row follows the same optional pattern and is cast to InputFieldView like
    // the other form rows.
    view = source.findViewById(R.id.inf_verification);
    target.mIFVerificationView = Utils.castView(view, R.id.inf_verification, "field 'mIFVerificationView'", InputFieldView.class);
    if (view != null) {
      verificationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // mEtVerification is required, so ev_verification must be present in the layout even when the
    // optional inf_verification row around it is not.
    target.mEtVerification = Utils.findRequiredViewAsType(source, R.id.ev_verification, "field 'mEtVerification'", AppCompatEditText.class);
    // The save button is optional here and is stored as a TextView, so any TextView subclass at
    // this id passes the cast.
    view = source.findViewById(R.id.saveButton);
    target.buttonSave = Utils.castView(view, R.id.saveButton, "field 'buttonSave'", TextView.class);
    if (view != null) {
      saveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The privacy label and the scroll view are required, so building the binding throws if either
    // id is missing; the clickable control after them is optional.
    target.fullNameVisibilityStatusLabel = Utils.findRequiredViewAsType(source, R.id.tv_name_privacy_label, "field 'fullNameVisibilityStatusLabel'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // This lookup has no castView step: the view is connected to onClick but never stored in a
    // fragment field.
    view = source.findViewById(R.id.ll_full_name_visibility_control);
    if (view != null) {
      fullNameVisibilityControlView = view;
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
    AboutMeBasicDetailFragment target = this.target;
    // A second unbind throws here because this.target is set to null right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners are removed, including fields that optional lookups left
    // null, so the fragment keeps no view references after unbind.
    target.nameLayout = null;
    target.genderLayout = null;
    target.heightLayout = null;
    target.religionLayout = null;
    target.casteLayout = null;
    target.subCasteLayout = null;
    target.sectLayout = null;
    target.motherToungeLayout = null;
    target.countryLayout = null;
    target.cityLayout = null;
    target.residencyStatusLayout = null;
    target.stateLayout = null;
    target.incomeLayout = null;
    target.mProfileNameText = null;
    target.adhaarRelativeLayout = null;
    target.mVerifyView = null;
    target.mIFVerificationView = null;
    target.mEtVerification = null;
    target.buttonSave = null;
    target.fullNameVisibilityStatusLabel = null;
    target.scrollView = null;

    // Each removal checks for null because its view was stored only when the optional lookup found
    // it; calling setOnClickListener on a row that was never found would throw
    // NullPointerException.
    if (fullNameView != null) {
      fullNameView.setOnClickListener(null);
      fullNameView = null;
    }
    if (genderView != null) {
      genderView.setOnClickListener(null);
      genderView = null;
    }
    if (heightView != null) {
      heightView.setOnClickListener(null);
      heightView = null;
    }
    if (religionView != null) {
      religionView.setOnClickListener(null);
      religionView = null;
    }
    if (casteView != null) {
      casteView.setOnClickListener(null);
      casteView = null;
    }
    if (subCasteView != null) {
      subCasteView.setOnClickListener(null);
      subCasteView = null;
    }
    if (sectView != null) {
      sectView.setOnClickListener(null);
      sectView = null;
    }
    if (motherToungeView != null) {
      motherToungeView.setOnClickListener(null);
      motherToungeView = null;
    }
    if (countryView != null) {
      countryView.setOnClickListener(null);
      countryView = null;
    }
    if (cityView != null) {
      cityView.setOnClickListener(null);
      cityView = null;
    }
    if (residencyStatusView != null) {
      residencyStatusView.setOnClickListener(null);
      residencyStatusView = null;
    }
    if (stateView != null) {
      stateView.setOnClickListener(null);
      stateView = null;
    }
    if (incomeView != null) {
      incomeView.setOnClickListener(null);
      incomeView = null;
    }
    // The views outside the form rows follow the same rule, in the order they were bound.
    if (nextArrowView != null) {
      nextArrowView.setOnClickListener(null);
      nextArrowView = null;
    }
    if (verificationView != null) {
      verificationView.setOnClickListener(null);
      verificationView = null;
    }
    if (saveButtonView != null) {
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
    }
    // The visibility control has no fragment field, so this is the only place where its reference
    // is released.
    if (fullNameVisibilityControlView != null) {
      fullNameVisibilityControlView.setOnClickListener(null);
      fullNameVisibilityControlView = null;
    }
  }
}
