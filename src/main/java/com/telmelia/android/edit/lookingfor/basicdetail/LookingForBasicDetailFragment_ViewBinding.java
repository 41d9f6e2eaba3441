/*
 * Connects a LookingForBasicDetailFragment to the views of its inflated layout and later releases
 * them. The constructor first binds the age and height spinners as required views, then binds the
 * country, city, marital-status, children and save views as optional ones. Each optional view that
 * exists gets a listener that forwards the click to the fragment's single onClick, which must
 * branch on the clicked view's id. The saved View references are the only record of which
 * listeners were attached, and unbind reads them to remove exactly those listeners.
 */
package com.telmelia.android.edit.lookingfor.basicdetail;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;
import com.telmelia.android.ui.MinMaxSpinner;

public final class LookingForBasicDetailFragment_ViewBinding implements Unbinder {
    private LookingForBasicDetailFragment target;
    /**
     * Each of these is set only when the matching id was found, so unbind detaches listeners just
     * from views that got them.
     */
    private View countryView;
    private View cityView;
    private View maritialStatusView;
    private View haveChildrenView;
    private View saveButtonView;

    public LookingForBasicDetailFragment_ViewBinding(final LookingForBasicDetailFragment target, View source) {
        this.target = target;

        View view;
        // Both spinners are required: the layout must contain age_spinner and height_spinner, and
        // neither gets a click listener.
        target.ageMinMaxSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.age_spinner, "field 'ageMinMaxSpinner'", MinMaxSpinner.class);
        target.heighMinMaxSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.height_spinner, "field 'heighMinMaxSpinner'", MinMaxSpinner.class);
        view = source.findViewById(R.id.inf_country);
        // The fragment field is assigned before the null check, so infCountry ends up null when
        // inf_country is missing, and the fragment must allow for that.
        target.infCountry = butterknife.internal.Utils.castView(view, R.id.inf_country, "field 'infCountry'", InputFieldView.class);
        if (view != null) {
            countryView = view;
            // The debouncing listener filters rapid repeat taps before forwarding, so a fast
            // double tap on a row reaches onClick only once.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.inf_city_state);
        target.infCity = butterknife.internal.Utils.castView(view, R.id.inf_city_state, "field 'infCity'", InputFieldView.class);
        if (view != null) {
            cityView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.inf_maritial_status);
        target.infMaritialStatus = butterknife.internal.Utils.castView(view, R.id.inf_maritial_status, "field 'infMaritialStatus'", InputFieldView.class);
        if (view != null) {
            maritialStatusView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.inf_have_children);
        target.infHaveChildren = butterknife.internal.Utils.castView(view, R.id.inf_have_children, "field 'infHaveChildren'", InputFieldView.class);
        if (view != null) {
            haveChildrenView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.saveButton);
        // Unlike the about-partner and education bindings, this one keeps the save button in a
        // fragment field as well as attaching its listener.
        target.saveButton = butterknife.internal.Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
        if (view != null) {
            saveButtonView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
    }

    @Override
    public void unbind() {
        LookingForBasicDetailFragment target = this.target;
        // A repeated unbind fails here because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ageMinMaxSpinner = null;
        target.heighMinMaxSpinner = null;
        target.infCountry = null;
        target.infCity = null;
        target.infMaritialStatus = null;
        target.infHaveChildren = null;
        target.saveButton = null;

        // Removing each listener drops the reference it holds to the fragment; the null checks
        // skip views that were never found.
        if (countryView != null) {
            countryView.setOnClickListener(null);
            countryView = null;
        }
        if (cityView != null) {
            cityView.setOnClickListener(null);
            cityView = null;
        }
        if (maritialStatusView != null) {
            maritialStatusView.setOnClickListener(null);
            maritialStatusView = null;
        }
        if (haveChildrenView != null) {
            haveChildrenView.setOnClickListener(null);
            haveChildrenView = null;
        }
        if (saveButtonView != null) {
            saveButtonView.setOnClickListener(null);
            saveButtonView = null;
        }
    }
}
