/*
 * Connects a LookingForLifestyleFragment to the views of its inflated layout and later releases
 * them. Five FieldLabelLayout rows are bound as optional views, and each row that exists forwards
 * clicks to the fragment's single onClick. The scroll view is required and only stored. The save
 * button only gets a listener and no fragment field. Every view that got a listener is remembered
 * here, so unbind, which may run only once, can detach exactly those listeners after nulling the
 * fragment's six view fields.
 */
package com.telmelia.android.edit.lookingfor.lifestyle;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.telmelia.android.R;
import com.telmelia.android.edit.widget.FieldLabelLayout;

public final class LookingForLifestyleFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; the listeners use the constructor's final parameter
     * instead, so clearing this field alone would not release the fragment.
     */
    private LookingForLifestyleFragment target;
    /**
     * One saved reference per listener attached; a null here means the id was not in the layout.
     */
    private View dietHabitView;
    private View drinkingHabitView;
    private View smokingHabitView;
    private View challengedView;
    private View challengedNatureView;
    private View saveButtonView;

    public LookingForLifestyleFragment_ViewBinding(final LookingForLifestyleFragment target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.fll_looking_for_diet_habit);
        // Assigned before the null check, so dietHabitLayout is null whenever
        // fll_looking_for_diet_habit is missing.
        target.dietHabitLayout = butterknife.internal.Utils.castView(view, R.id.fll_looking_for_diet_habit, "field 'dietHabitLayout'", FieldLabelLayout.class);
        if (view != null) {
            dietHabitView = view;
            // Every row forwards to the same onClick, so the fragment must switch on v's id to
            // tell diet, drinking, smoking and the two challenged rows apart.
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.fll_looking_for_drinking_habit);
        target.drinkingHabitLayout = butterknife.internal.Utils.castView(view, R.id.fll_looking_for_drinking_habit, "field 'drinkingHabitLayout'", FieldLabelLayout.class);
        if (view != null) {
            drinkingHabitView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.fll_looking_for_smoking_habit);
        target.smokingHabitLayout = butterknife.internal.Utils.castView(view, R.id.fll_looking_for_smoking_habit, "field 'smokingHabitLayout'", FieldLabelLayout.class);
        if (view != null) {
            smokingHabitView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.fll_looking_for_challenged);
        target.challengedLayout = butterknife.internal.Utils.castView(view, R.id.fll_looking_for_challenged, "field 'challengedLayout'", FieldLabelLayout.class);
        if (view != null) {
            challengedView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        view = source.findViewById(R.id.fll_looking_for_challenged_nature);
        target.challengedNatureLayout = butterknife.internal.Utils.castView(view, R.id.fll_looking_for_challenged_nature, "field 'challengedNatureLayout'", FieldLabelLayout.class);
        if (view != null) {
            challengedNatureView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // The scroll view is required and gets no listener, so the layout must contain
        // scrollview_lookingfor_lifestyle.
        target.scrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scrollview_lookingfor_lifestyle, "field 'scrollView'", ScrollView.class);
        // Only a listener is attached here; the fragment keeps no field for the save button.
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
        LookingForLifestyleFragment target = this.target;
        // Calling unbind twice fails here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so the guard above rejects any later call even though the
        // remaining steps would not fail on their own.
        this.target = null;

        target.dietHabitLayout = null;
        target.drinkingHabitLayout = null;
        target.smokingHabitLayout = null;
        target.challengedLayout = null;
        target.challengedNatureLayout = null;
        target.scrollView = null;

        // Listener removal mirrors the constructor's null checks, so views that were never found
        // are skipped.
        if (dietHabitView != null) {
            dietHabitView.setOnClickListener(null);
            dietHabitView = null;
        }
        if (drinkingHabitView != null) {
            drinkingHabitView.setOnClickListener(null);
            drinkingHabitView = null;
        }
        if (smokingHabitView != null) {
            smokingHabitView.setOnClickListener(null);
            smokingHabitView = null;
        }
        if (challengedView != null) {
            challengedView.setOnClickListener(null);
            challengedView = null;
        }
        if (challengedNatureView != null) {
            challengedNatureView.setOnClickListener(null);
            challengedNatureView = null;
        }
        if (saveButtonView != null) {
            saveButtonView.setOnClickListener(null);
            saveButtonView = null;
        }
    }
}
