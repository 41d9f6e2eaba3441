/*
 * Binds ProfileDetailsActivity's views with ButterKnife. The constructor finds the view pager and
 * the progress bar container inside the source view, stores them in the activity's fields, and
 * sends clicks on the container to onProgressBarClick. unbind() undoes all of this and can succeed
 * only once for each binding.
 */
package com.telmelia.android.profiledetail.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.CustomViewPagerPD;

public final class ProfileDetailsActivity_ViewBinding implements Unbinder {
    private ProfileDetailsActivity target;
    /**
     * Kept so that unbind can remove the click listener even after the activity's own field has
     * been set to null.
     */
    private View progressBarContainerView;

    public ProfileDetailsActivity_ViewBinding(final ProfileDetailsActivity profileDetailsActivity, View source) {
        this.target = profileDetailsActivity;
        profileDetailsActivity.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPagerPD.class);
        // The view is looked up once as a plain View, so the same instance fills the typed field
        // and gets the listener. The description names the method because the listener is what
        // requires this view.
        View view = Utils.findRequiredView(source, R.id.progress_bar_container, "method 'onProgressBarClick'");
        profileDetailsActivity.mProgressBarContainer = Utils.castView(view, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
        this.progressBarContainerView = view;
        // The debouncing listener ignores a click that arrives while an earlier click is still
        // being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                profileDetailsActivity.onProgressBarClick();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileDetailsActivity profileDetailsActivity = this.target;
        // A null target means unbind has already run, so a second call fails loudly and does not
        // pass silently.
        if (profileDetailsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        profileDetailsActivity.mViewPager = null;
        profileDetailsActivity.mProgressBarContainer = null;
        // Clearing the listener removes the view's reference to the anonymous class, which still
        // captures the activity.
        this.progressBarContainerView.setOnClickListener(null);
        this.progressBarContainerView = null;
    }
}
