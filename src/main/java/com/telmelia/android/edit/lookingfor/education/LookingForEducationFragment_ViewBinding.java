/*
 * Connects a LookingForEducationFragment to the views of its inflated layout and later releases
 * them. The highest-degree and occupation fields are optional lookups that, when present, forward
 * clicks to the fragment's one onClick. The two income spinners are required and get no listener.
 * The save button only receives a listener and is never stored in the fragment, so unbind clears
 * four fragment fields but detaches up to three listeners.
 */
package com.telmelia.android.edit.lookingfor.education;

import android.view.View;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.edit.ui.EditDppMinMaxSpinner;
import com.telmelia.android.ui.InputFieldView;

public final class LookingForEducationFragment_ViewBinding implements Unbinder {
    private LookingForEducationFragment target;
    private View highestEducationView;
    private View occupationView;
    private View saveButtonView;

    public LookingForEducationFragment_ViewBinding(final LookingForEducationFragment target, View source) {
        this.target = target;

        View view;
        // An optional lookup: if inf_dpp_highest_degree is absent, the field is left null and no
        // listener is attached.
        view = source.findViewById(R.id.inf_dpp_highest_degree);
        target.infHighestEducation = butterknife.internal.Utils.castView(view, R.id.inf_dpp_highest_degree, "field 'infHighestEducation'", InputFieldView.class);
        if (view != null) {
            highestEducationView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.inf_dpp_occupation);
        target.infOccupation = butterknife.internal.Utils.castView(view, R.id.inf_dpp_occupation, "field 'infOccupation'", InputFieldView.class);
        if (view != null) {
            occupationView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // Both income spinners must exist in the layout; the fragment reads them directly rather
        // than through clicks.
        target.incomeRsMinMaxSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.income_spinner_rs, "field 'incomeRsMinMaxSpinner'", EditDppMinMaxSpinner.class);
        target.incomeDollarMinMaxSpinner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.income_spinner_dollar, "field 'incomeDollarMinMaxSpinner'", EditDppMinMaxSpinner.class);
        // The save view is found only to attach a listener, so the fragment never holds a
        // reference to it.
        view = source.findViewById(R.id.saveButton);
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
        LookingForEducationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Only fields that were assigned in the constructor are cleared; the save button had none.
        target.infHighestEducation = null;
        target.infOccupation = null;
        target.incomeRsMinMaxSpinner = null;
        target.incomeDollarMinMaxSpinner = null;

        // Each saved view loses its listener so the captured fragment is no longer reachable from
        // the view tree.
        if (highestEducationView != null) {
            highestEducationView.setOnClickListener(null);
            highestEducationView = null;
        }
        if (occupationView != null) {
            occupationView.setOnClickListener(null);
            occupationView = null;
        }
        if (saveButtonView != null) {
            saveButtonView.setOnClickListener(null);
            saveButtonView = null;
        }
    }
}
