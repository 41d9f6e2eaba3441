/*
 * Binds the registration preference screen's layout to RegistrationDppActivity. The constructor
 * looks up each required view in the given root, stores it in the activity's field and attaches
 * click listeners that call the activity's handlers. It also keeps its own reference to every
 * clickable view. unbind reverses this by clearing the activity's fields and detaching the
 * listeners, and it may be called only once per binding.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.MinMaxSpinner;

public final class RegistrationDppActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; unbind sets it to null, which is how a second
     * unbind is detected.
     */
    private RegistrationDppActivity target;
    /**
     * Clickable views are kept apart from the activity's fields so that unbind can detach their
     * listeners after those fields are cleared; viewSearch has no activity field at all.
     */
    private View viewReligion;
    private View viewCaste;
    private View viewMotherTongue;
    private View viewMaritalStatus;
    private View viewManglik;
    private View viewOccupation;
    private View viewEducation;
    private View viewCountry;
    private View viewCity;
    private View viewSearch;

    /**
     * Each lookup throws an IllegalStateException if the id is absent from the layout, and the
     * quoted text only names the field or method in that message. The constructor therefore stops
     * at the first missing view, with the fields before it already set.
     */
    public RegistrationDppActivity_ViewBinding(RegistrationDppActivity registrationDppActivity, View view) {
        this.target = registrationDppActivity;
        registrationDppActivity.mScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        registrationDppActivity.mMinMaxAgeSpinner = Utils.findRequiredViewAsType(view, R.id.age_spinner, "field 'mMinMaxAgeSpinner'", MinMaxSpinner.class);
        registrationDppActivity.mMinMaxHeightSpinner = Utils.findRequiredViewAsType(view, R.id.height_spinner, "field 'mMinMaxHeightSpinner'", MinMaxSpinner.class);
        registrationDppActivity.mMinMaxIncomeSpinner = Utils.findRequiredViewAsType(view, R.id.income_spinner, "field 'mMinMaxIncomeSpinner'", MinMaxSpinner.class);
        registrationDppActivity.mMinMaxIncomeSpinnerDollar = Utils.findRequiredViewAsType(view, R.id.income_spinner_dollar, "field 'mMinMaxIncomeSpinnerDollar'", MinMaxSpinner.class);
        // The view is looked up once as a plain View for the click handler and then cast for the
        // field, so one view serves both; the cast throws if the layout's view is not an
        // InputFieldView.
        View religionView = Utils.findRequiredView(view, R.id.tv_religion, "method 'onReligionClicked'");
        registrationDppActivity.mReligion = Utils.castView(religionView, R.id.tv_religion, "field 'mReligion'", InputFieldView.class);
        this.viewReligion = religionView;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a rapid double tap calls onReligionClicked once, not twice. This holds for every
        // debounced view in this binding.
        religionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onReligionClicked();
            }
        });
        View casteView = Utils.findRequiredView(view, R.id.tv_caste, "method 'onCasteClicked'");
        registrationDppActivity.mCaste = Utils.castView(casteView, R.id.tv_caste, "field 'mCaste'", InputFieldView.class);
        this.viewCaste = casteView;
        casteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onCasteClicked();
            }
        });
        View motherTongueView = Utils.findRequiredView(view, R.id.tv_mother_tongue, "method 'onMotherTongueClicked'");
        registrationDppActivity.mMotherTongue = Utils.castView(motherTongueView, R.id.tv_mother_tongue, "field 'mMotherTongue'", InputFieldView.class);
        this.viewMotherTongue = motherTongueView;
        motherTongueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onMotherTongueClicked();
            }
        });
        // The handler is called directly by name, so renaming onMStatusCLicked, onManglikCLicked
        // or onEducationCLicked in the activity requires the same change here.
        View maritalStatusView = Utils.findRequiredView(view, R.id.tv_marital_status, "method 'onMStatusCLicked'");
        registrationDppActivity.mMaritalStatus = Utils.castView(maritalStatusView, R.id.tv_marital_status, "field 'mMaritalStatus'", InputFieldView.class);
        this.viewMaritalStatus = maritalStatusView;
        maritalStatusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onMStatusCLicked();
            }
        });
        View manglikView = Utils.findRequiredView(view, R.id.tv_manglik, "method 'onManglikCLicked'");
        registrationDppActivity.mManglik = Utils.castView(manglikView, R.id.tv_manglik, "field 'mManglik'", InputFieldView.class);
        this.viewManglik = manglikView;
        manglikView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onManglikCLicked();
            }
        });
        View occupationView = Utils.findRequiredView(view, R.id.tv_occupation, "method 'onOccupationClicked'");
        registrationDppActivity.mOccupation = Utils.castView(occupationView, R.id.tv_occupation, "field 'mOccupation'", InputFieldView.class);
        this.viewOccupation = occupationView;
        occupationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onOccupationClicked();
            }
        });
        View educationView = Utils.findRequiredView(view, R.id.tv_education, "method 'onEducationCLicked'");
        registrationDppActivity.mEducation = Utils.castView(educationView, R.id.tv_education, "field 'mEducation'", InputFieldView.class);
        this.viewEducation = educationView;
        educationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onEducationCLicked();
            }
        });
        View countryView = Utils.findRequiredView(view, R.id.tv_country, "method 'onCountryClicked'");
        registrationDppActivity.mCountry = Utils.castView(countryView, R.id.tv_country, "field 'mCountry'", InputFieldView.class);
        this.viewCountry = countryView;
        countryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onCountryClicked();
            }
        });
        View cityView = Utils.findRequiredView(view, R.id.tv_city, "method 'onCityClicked'");
        registrationDppActivity.mCity = Utils.castView(cityView, R.id.tv_city, "field 'mCity'", InputFieldView.class);
        this.viewCity = cityView;
        cityView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onCityClicked();
            }
        });
        // mParentView is bound as a field only and gets no listener, so unbind only nulls it.
        registrationDppActivity.mParentView = Utils.findRequiredViewAsType(view, R.id.search_form_parent, "field 'mParentView'", FrameLayout.class);
        // The search button has no activity field; only this binding holds it, so that unbind can
        // still clear its listener.
        View searchView = Utils.findRequiredView(view, R.id.btn_search, "method 'onSubmitRequest'");
        this.viewSearch = searchView;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                registrationDppActivity.onSubmitRequest();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local before nulling it lets the rest of unbind keep clearing the
        // activity's fields after the binding has released the activity.
        RegistrationDppActivity registrationDppActivity = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound exactly
        // once.
        if (registrationDppActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling these fields drops the activity's references to the layout's views, so they can
        // be collected once the layout is gone.
        registrationDppActivity.mScrollView = null;
        registrationDppActivity.mMinMaxAgeSpinner = null;
        registrationDppActivity.mMinMaxHeightSpinner = null;
        registrationDppActivity.mMinMaxIncomeSpinner = null;
        registrationDppActivity.mMinMaxIncomeSpinnerDollar = null;
        registrationDppActivity.mReligion = null;
        registrationDppActivity.mCaste = null;
        registrationDppActivity.mMotherTongue = null;
        registrationDppActivity.mMaritalStatus = null;
        registrationDppActivity.mManglik = null;
        registrationDppActivity.mOccupation = null;
        registrationDppActivity.mEducation = null;
        registrationDppActivity.mCountry = null;
        registrationDppActivity.mCity = null;
        registrationDppActivity.mParentView = null;
        // Each anonymous listener holds the activity, so detaching it before dropping the view
        // stops the view from keeping the activity reachable.
        this.viewReligion.setOnClickListener(null);
        this.viewReligion = null;
        this.viewCaste.setOnClickListener(null);
        this.viewCaste = null;
        this.viewMotherTongue.setOnClickListener(null);
        this.viewMotherTongue = null;
        this.viewMaritalStatus.setOnClickListener(null);
        this.viewMaritalStatus = null;
        this.viewManglik.setOnClickListener(null);
        this.viewManglik = null;
        this.viewOccupation.setOnClickListener(null);
        this.viewOccupation = null;
        this.viewEducation.setOnClickListener(null);
        this.viewEducation = null;
        this.viewCountry.setOnClickListener(null);
        this.viewCountry = null;
        this.viewCity.setOnClickListener(null);
        this.viewCity = null;
        // The search view needs the same listener clearing as the others, even though the activity
        // never received a field for it.
        this.viewSearch.setOnClickListener(null);
        this.viewSearch = null;
    }
}
