/*
 * Connects the btnPlaySampleVideo and tvCross views of a WalkThroughBottomSheet to its click
 * methods through debouncing listeners, keeping each view so unbind() can detach it. Either lookup
 * throws IllegalStateException if its id is missing from source. A second call to unbind() throws
 * because target is already null.
 */
package com.telmelia.android.videoprofile.walkthrough;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class WalkThroughBottomSheet_ViewBinding implements Unbinder {
    private com.telmelia.android.videoprofile.walkthrough.WalkThroughBottomSheet target;

    private View viewBtnPlaySampleVideo;

    private View viewTvCross;

    public WalkThroughBottomSheet_ViewBinding(final com.telmelia.android.videoprofile.walkthrough.WalkThroughBottomSheet target,  View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnPlaySampleVideo, "method 'onClickPlaySampleVideo$app_release'");
        viewBtnPlaySampleVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onClickPlaySampleVideo$app_release();
            }
        });
        // The description string names the handler, so a missing tvCross produces an error that
        // points at onCrorrClicked$app_release.
        view = Utils.findRequiredView(source, R.id.tvCross, "method 'onCrorrClicked$app_release'");
        viewTvCross = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onCrorrClicked$app_release();
            }
        });
    }

    @Override
    public void unbind() {
        com.telmelia.android.videoprofile.walkthrough.WalkThroughBottomSheet target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null before the listeners are detached is what makes a repeated
        // unbind() fail the check above.
        this.target = null;

        viewBtnPlaySampleVideo.setOnClickListener(null);
        viewBtnPlaySampleVideo = null;
        viewTvCross.setOnClickListener(null);
        viewTvCross = null;
    }
}
