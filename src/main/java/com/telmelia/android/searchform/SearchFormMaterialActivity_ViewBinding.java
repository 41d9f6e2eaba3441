/*
 * Connects the search-form activity to its layout: the constructor looks up 23 views by resource
 * id, casts each one and assigns it to an activity field. It also attaches a click listener to 19
 * views, each forwarding to one handler method on the activity. The binding keeps its own
 * reference to every view that got a listener, so that unbind can later detach those listeners as
 * well as clear the activity's fields. Construction must come after the activity's layout is in
 * place under the given root, and unbind may run only once.
 */
package com.telmelia.android.searchform;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.MinMaxSpinner;

public final class SearchFormMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there as the already-unbound flag. The listeners do not read it,
   * because they capture the constructor parameter instead.
   */
  private SearchFormMaterialActivity activity;

  /**
   * Each View field below holds a view that received a click listener. Only unbind reads them, to
   * remove the listener; views bound without a listener are not kept here.
   */
  private View btnSearchView;

  private View btnShowMoreView;

  private View progressBarContainerView;

  private View tvAllProfilesView;

  private View tvCasteView;

  private View tvCityView;

  private View tvCountryView;

  private View tvDietView;

  private View tvEducationView;

  private View tvGroomView;

  private View tvHaveChildrenView;

  private View tvManglikView;

  private View tvMaritalStatusView;

  private View tvMotherTongueView;

  private View tvMuslimCasteView;

  private View tvOccupationView;

  private View tvReligionView;

  private View tvWithPhotoView;

  private View tvbrideView;

  /**
   * The parameter is final so that the anonymous listeners can capture it. Each listener therefore
   * refers to the activity directly, for as long as the view keeps that listener, which is why
   * unbind must detach every one. Any missing id or wrong view type throws before the remaining
   * views are bound.
   */
  public SearchFormMaterialActivity_ViewBinding(final SearchFormMaterialActivity activity, View source) {
    this.activity = activity;
    activity.mBrideGroomContainer = Utils.findRequiredViewAsType(source, R.id.bride_groom_container, "field 'mBrideGroomContainer'", LinearLayout.class);
    // Lookup and cast are separate steps because the plain View is needed for both the listener
    // and the typed field. A missing view is reported under the handler name given here, while a
    // wrong type is reported under the field name given to castView.
    View view = Utils.findRequiredView(source, R.id.tv_bride, "method 'onBrideClicked'");
    activity.mBride = Utils.castView(view, R.id.tv_bride, "field 'mBride'", TextView.class);
    this.tvbrideView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending. The gate is shared by all such listeners, so quick taps on two different fields run
    // only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onBrideClicked();
          }
        });
    // The groom, photo and all-profiles options below repeat the same four steps: look up, cast,
    // remember in the binding and attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.tv_groom, "method 'onGroomClicked'");
    activity.mGroom = Utils.castView(view, R.id.tv_groom, "field 'mGroom'", TextView.class);
    this.tvGroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onGroomClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_with_photo, "method 'onProfileWithPhotosClicked'");
    activity.mProfileWithPhotos = Utils.castView(view, R.id.tv_with_photo, "field 'mProfileWithPhotos'", TextView.class);
    this.tvWithPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onProfileWithPhotosClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_all_profiles, "method 'onAllProfilesClicked'");
    activity.mAllProfile = Utils.castView(view, R.id.tv_all_profiles, "field 'mAllProfile'", TextView.class);
    this.tvAllProfilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onAllProfilesClicked();
          }
        });
    // Views that need no click handling are found and cast in one call, and the binding keeps no
    // reference to them.
    activity.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // The three MinMaxSpinner fields are bound without listeners here, so any change handling for
    // them has to be set up on the activity side.
    activity.mMinMaxAgeSpinner = Utils.findRequiredViewAsType(source, R.id.age_spinner, "field 'mMinMaxAgeSpinner'", MinMaxSpinner.class);
    activity.mMinMaxHeightSpinner = Utils.findRequiredViewAsType(source, R.id.height_spinner, "field 'mMinMaxHeightSpinner'", MinMaxSpinner.class);
    activity.mMinMaxIncomeSpinner = Utils.findRequiredViewAsType(source, R.id.income_spinner, "field 'mMinMaxIncomeSpinner'", MinMaxSpinner.class);
    // From here through occupation, each field is cast to InputFieldView rather than TextView. The
    // activity fields must be declared with a compatible type, or the cast fails when the activity
    // is bound.
    view = Utils.findRequiredView(source, R.id.tv_religion, "method 'onReligionClicked'");
    activity.mReligion = Utils.castView(view, R.id.tv_religion, "field 'mReligion'", InputFieldView.class);
    this.tvReligionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onReligionClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_caste, "method 'onCasteClicked'");
    activity.mCaste = Utils.castView(view, R.id.tv_caste, "field 'mCaste'", InputFieldView.class);
    this.tvCasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onCasteClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_muslim_caste, "method 'onMuslimCasteClicked'");
    activity.mMuslimCaste = Utils.castView(view, R.id.tv_muslim_caste, "field 'mMuslimCaste'", InputFieldView.class);
    this.tvMuslimCasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onMuslimCasteClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_mother_tongue, "method 'onMotherTongueClicked'");
    activity.mMotherTongue = Utils.castView(view, R.id.tv_mother_tongue, "field 'mMotherTongue'", InputFieldView.class);
    this.tvMotherTongueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onMotherTongueClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_country, "method 'onCountryClicked'");
    activity.mCountry = Utils.castView(view, R.id.tv_country, "field 'mCountry'", InputFieldView.class);
    this.tvCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onCountryClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_city, "method 'onCityClicked'");
    activity.mCity = Utils.castView(view, R.id.tv_city, "field 'mCity'", InputFieldView.class);
    this.tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onCityClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_marital_status, "method 'onMaritalStatusClicked'");
    activity.mMaritalStatus = Utils.castView(view, R.id.tv_marital_status, "field 'mMaritalStatus'", InputFieldView.class);
    this.tvMaritalStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onMaritalStatusClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_have_children, "method 'onHaveChildrenClicked'");
    activity.mHaveChildren = Utils.castView(view, R.id.tv_have_children, "field 'mHaveChildren'", InputFieldView.class);
    this.tvHaveChildrenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onHaveChildrenClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_manglik, "method 'onManglikClicked'");
    activity.mManglik = Utils.castView(view, R.id.tv_manglik, "field 'mManglik'", InputFieldView.class);
    this.tvManglikView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onManglikClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_diet, "method 'onDietClicked'");
    activity.mDiet = Utils.castView(view, R.id.tv_diet, "field 'mDiet'", InputFieldView.class);
    this.tvDietView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onDietClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_education, "method 'onEducationClicked'");
    activity.mEducation = Utils.castView(view, R.id.tv_education, "field 'mEducation'", InputFieldView.class);
    this.tvEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onEducationClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.tv_occupation, "method 'onOccupationClicked'");
    activity.mOccupation = Utils.castView(view, R.id.tv_occupation, "field 'mOccupation'", InputFieldView.class);
    this.tvOccupationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onOccupationClicked();
          }
        });
    // The progress container is both a typed activity field and a click target. Its clicks reach
    // onProgressBarClicked through the same debounce gate as every other listener here.
    view = Utils.findRequiredView(source, R.id.progress_bar_container, "method 'onProgressBarClicked'");
    activity.mProgressBarContainer = Utils.castView(view, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
    this.progressBarContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onProgressBarClicked();
          }
        });
    // The parent view is bound between the listener setups. It takes the direct typed lookup
    // because it has no handler.
    activity.mParentView = Utils.findRequiredViewAsType(source, R.id.search_form_parent, "field 'mParentView'", FrameLayout.class);
    // The show-more and search views get listeners but no activity field. The binding's own
    // references are therefore the only handle unbind has to detach them.
    view = Utils.findRequiredView(source, R.id.rl_more_options_container, "method 'onShowMoreClicked'");
    this.btnShowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onShowMoreClicked();
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchButtonClicked'");
    this.btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            activity.onSearchButtonClicked();
          }
        });
  }

  @Override
  public void unbind() {
    // Copying the field to a local first lets the method clear the binding's reference before
    // touching the activity.
    SearchFormMaterialActivity searchFormMaterialActivity = this.activity;
    // A second unbind call throws rather than passing silently. Callers must pair each binding
    // with exactly one unbind.
    if (searchFormMaterialActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared before any view work. If a later step throws, a repeat
    // call is still rejected instead of running half-finished cleanup again.
    this.activity = null;
    // These 23 assignments mirror every field the constructor set on the activity, including those
    // whose views also carry a listener. A field added to the constructor must also be cleared
    // here.
    searchFormMaterialActivity.mBrideGroomContainer = null;
    searchFormMaterialActivity.mBride = null;
    searchFormMaterialActivity.mGroom = null;
    searchFormMaterialActivity.mProfileWithPhotos = null;
    searchFormMaterialActivity.mAllProfile = null;
    searchFormMaterialActivity.mScrollView = null;
    searchFormMaterialActivity.mMinMaxAgeSpinner = null;
    searchFormMaterialActivity.mMinMaxHeightSpinner = null;
    searchFormMaterialActivity.mMinMaxIncomeSpinner = null;
    searchFormMaterialActivity.mReligion = null;
    searchFormMaterialActivity.mCaste = null;
    searchFormMaterialActivity.mMuslimCaste = null;
    searchFormMaterialActivity.mMotherTongue = null;
    searchFormMaterialActivity.mCountry = null;
    searchFormMaterialActivity.mCity = null;
    searchFormMaterialActivity.mMaritalStatus = null;
    searchFormMaterialActivity.mHaveChildren = null;
    searchFormMaterialActivity.mManglik = null;
    searchFormMaterialActivity.mDiet = null;
    searchFormMaterialActivity.mEducation = null;
    searchFormMaterialActivity.mOccupation = null;
    searchFormMaterialActivity.mProgressBarContainer = null;
    searchFormMaterialActivity.mParentView = null;
    // Removing each listener breaks the link from the view back to the activity that the captured
    // parameter created. Nulling the field afterwards drops the binding's own hold on the view.
    this.tvbrideView.setOnClickListener(null);
    this.tvbrideView = null;
    this.tvGroomView.setOnClickListener(null);
    this.tvGroomView = null;
    this.tvWithPhotoView.setOnClickListener(null);
    this.tvWithPhotoView = null;
    this.tvAllProfilesView.setOnClickListener(null);
    this.tvAllProfilesView = null;
    this.tvReligionView.setOnClickListener(null);
    this.tvReligionView = null;
    this.tvCasteView.setOnClickListener(null);
    this.tvCasteView = null;
    this.tvMuslimCasteView.setOnClickListener(null);
    this.tvMuslimCasteView = null;
    this.tvMotherTongueView.setOnClickListener(null);
    this.tvMotherTongueView = null;
    this.tvCountryView.setOnClickListener(null);
    this.tvCountryView = null;
    this.tvCityView.setOnClickListener(null);
    this.tvCityView = null;
    this.tvMaritalStatusView.setOnClickListener(null);
    this.tvMaritalStatusView = null;
    this.tvHaveChildrenView.setOnClickListener(null);
    this.tvHaveChildrenView = null;
    this.tvManglikView.setOnClickListener(null);
    this.tvManglikView = null;
    this.tvDietView.setOnClickListener(null);
    this.tvDietView = null;
    this.tvEducationView.setOnClickListener(null);
    this.tvEducationView = null;
    this.tvOccupationView.setOnClickListener(null);
    this.tvOccupationView = null;
    // The progress container's listener is removed here even though its activity field was already
    // nulled above. The binding holds a separate reference to that view for exactly this step.
    this.progressBarContainerView.setOnClickListener(null);
    this.progressBarContainerView = null;
    // The two views with no activity field are detached last. Without this step their listeners
    // would keep the activity reachable through the view tree.
    this.btnShowMoreView.setOnClickListener(null);
    this.btnShowMoreView = null;
    this.btnSearchView.setOnClickListener(null);
    this.btnSearchView = null;
  }
}
