/*
 * Connects a LookingForAboutPartnerFragment to the views of its inflated layout, then undoes that
 * connection later. The constructor fills the fragment's view fields and sends clicks on the
 * looking-for row and on the save button to one shared fragment onClick, which must tell them
 * apart by view id. unbind may run only once, and afterwards the fragment holds none of these
 * views.
 */
package com.telmelia.android.edit.lookingfor.aboutpartner;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.telmelia.android.R;

public final class LookingForAboutPartnerFragment_ViewBinding implements Unbinder {
    private LookingForAboutPartnerFragment target;
    /**
     * Views that received a listener are kept here so unbind can detach it; each stays null when
     * its id is absent from the layout.
     */
    private View lookingForView;
    private View saveButtonView;

    public LookingForAboutPartnerFragment_ViewBinding(final LookingForAboutPartnerFragment target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.ll_looking_for);
        target.lookingForLayout = butterknife.internal.Utils.castView(view, R.id.ll_looking_for, "field 'lookingForLayout'", LinearLayout.class);
        if (view != null) {
            lookingForView = view;
            view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }
        // This lookup is required, unlike the null-checked ones, so the layout must contain
        // et_looking_for.
        target.etLookingForPartner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_looking_for, "field 'etLookingForPartner'", EditText.class);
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
        LookingForAboutPartnerFragment target = this.target;
        // Because target is nulled below, a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.lookingForLayout = null;
        target.etLookingForPartner = null;

        // Each listener captures the fragment, so it is removed to stop the view keeping the
        // fragment reachable.
        if (lookingForView != null) {
            lookingForView.setOnClickListener(null);
            lookingForView = null;
        }
        if (saveButtonView != null) {
            saveButtonView.setOnClickListener(null);
            saveButtonView = null;
        }
    }
}
