/*
 * Binds a ProfileProgressFragment to its inflated layout. The constructor looks up four clickable
 * containers and one button by id and stores each in a fragment field. Each of these five views
 * gets a debounced click listener that forwards to a matching fragment method. Then it fills the
 * progress container and two optional views. It keeps its own references to the clicked views so
 * that unbind can detach their listeners later. Construct it once the view exists, and call unbind
 * once when the view goes away, because a second unbind throws.
 */
package com.telmelia.android.apprating.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ProfileProgressFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which checks it to detect a repeated call.
     */
    private ProfileProgressFragment target;
    private View viewSkip;
    private View viewSendReminder;
    private View viewAddMoreDetails;
    private View viewExpandDpp;

    public ProfileProgressFragment_ViewBinding(final ProfileProgressFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and this description string, which names
        // the handler, is what appears in that error message.
        view = Utils.findRequiredView(source, R.id.rl_add_more_details, "method 'onClickedAddMoreDetails'");
        target.rl_addMore = Utils.castView(view, R.id.rl_add_more_details, "field 'rl_addMore'", RelativeLayout.class);
        viewAddMoreDetails = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled on the main thread, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedAddMoreDetails();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_expand_dpp, "method 'onClickedExpandDpp'");
        target.rl_expand_dpp = Utils.castView(view, R.id.rl_expand_dpp, "field 'rl_expand_dpp'", RelativeLayout.class);
        viewExpandDpp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedExpandDpp();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_send_reminder, "method 'onClickedSendReminder'");
        target.rl_send_reminder = Utils.castView(view, R.id.rl_send_reminder, "field 'rl_send_reminder'", RelativeLayout.class);
        viewSendReminder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedSendReminder();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onClickSkip'");
        target.skip_btn = Utils.castView(view, R.id.btn_skip, "field 'skip_btn'", Button.class);
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSkip();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'progressBar'", FrameLayout.class);
        // Plain findViewById, unlike the lookups above, returns null when the layout lacks the id,
        // so expandBottom and addmoreBottom may be null and get no listener.
        target.expandBottom = source.findViewById(R.id.expandBottom);
        target.addmoreBottom = source.findViewById(R.id.addMoreBottom);
    }

    @Override
    public void unbind() {
        ProfileProgressFragment target = this.target;
        // Clearing this.target before the fields means a second unbind stops at this check instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_addMore = null;
        target.rl_expand_dpp = null;
        target.rl_send_reminder = null;
        target.skip_btn = null;
        target.progressBar = null;
        target.expandBottom = null;
        target.addmoreBottom = null;

        // Only these stored views carry listeners; detaching them drops each anonymous listener's
        // reference to the fragment.
        viewAddMoreDetails.setOnClickListener(null);
        viewAddMoreDetails = null;
        viewExpandDpp.setOnClickListener(null);
        viewExpandDpp = null;
        viewSendReminder.setOnClickListener(null);
        viewSendReminder = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
    }
}
