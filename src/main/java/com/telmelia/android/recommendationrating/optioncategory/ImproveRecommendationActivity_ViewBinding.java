/*
 * Connects an ImproveRecommendationActivity to its layout with Butter Knife. The constructor looks
 * up each view by id under the given source view and stores it in the activity's fields. It also
 * routes clicks on the next button to onNextOrSaveClicked. unbind reverses this by nulling those
 * fields and detaching the listener, and it can run only once per binding object.
 */
package com.telmelia.android.recommendationrating.optioncategory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ImproveRecommendationActivity_ViewBinding implements Unbinder {

    private ImproveRecommendationActivity target;
    private View viewBtnNext;

    public ImproveRecommendationActivity_ViewBinding(final ImproveRecommendationActivity target, View source) {
        this.target = target;
        // Each findRequired call fails with an exception naming the quoted field or method when
        // the id is absent from the source view, so a layout missing any of these ids cannot be
        // bound.
        target.rvQuestions = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvQuestions'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, R.id.btn_next, "method 'onNextOrSaveClicked'");
        target.mBtnNextSave = Utils.castView(view, R.id.btn_next, "field 'mBtnNextSave'", AppCompatButton.class);
        // The raw view is kept so that unbind can still remove the click listener after the
        // activity's field has been cleared.
        this.viewBtnNext = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still
        // pending, so a rapid double tap does not run onNextOrSaveClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onNextOrSaveClicked();
            }
        });
        target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_recom_option, "field 'mRlMain'", RelativeLayout.class);
        target.mProgressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'mProgressBarContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ImproveRecommendationActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws instead of
        // touching the views again.
        if (target != null) {
            this.target = null;
            target.rvQuestions = null;
            target.toolbar = null;
            target.mBtnNextSave = null;
            target.mRlMain = null;
            target.mProgressBarContainer = null;
            this.viewBtnNext.setOnClickListener((View.OnClickListener) null);
            this.viewBtnNext = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
