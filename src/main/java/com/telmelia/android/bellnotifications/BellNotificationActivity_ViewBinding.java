/*
 * Binds a BellNotificationActivity to its layout. It looks up the root LinearLayout and six
 * CountTextView rows by id. Each row fills an activity field and gets a debounced listener that
 * calls its own handler method. Each row's view is also kept in a private field, so unbind can
 * remove its listener after the activity fields are cleared. Adding a row means repeating the
 * find, cast, store and listen steps here, plus a matching null and listener removal in unbind.
 * unbind throws if it is called again after clearing.
 */
package com.telmelia.android.bellnotifications;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.CountTextView;

public final class BellNotificationActivity_ViewBinding implements Unbinder {
    private BellNotificationActivity target;
    /**
     * These six fields point at the same views as the activity's CountTextView fields, but they
     * outlive the clearing of those fields in unbind, which needs them to detach listeners.
     */
    private View viewInterestsReceived;
    private View viewJustJoined;
    private View viewAcceptedMe;
    private View viewDeclinedCancelled;
    private View viewFilteredInterests;
    private View viewPhotoRequests;

    public BellNotificationActivity_ViewBinding(final BellNotificationActivity target, View source) {
        this.target = target;

        View view;
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.ll_notifications, "field 'mRootView'", LinearLayout.class);
        // The description string names the click method; if the id is missing, findRequiredView
        // throws with that text in its message.
        view = Utils.findRequiredView(source, R.id.ctv_just_joined_matches, "method 'onJustJoinedClick'");
        // castView throws if the found view is not a CountTextView, so changing the widget type in
        // the layout fails here at bind time.
        target.mCtvJustJoined = Utils.castView(view, R.id.ctv_just_joined_matches, "field 'mCtvJustJoined'", CountTextView.class);
        viewJustJoined = view;
        // Because of debouncing, a second tap on this or another bound row before the main thread
        // has handled the first is ignored, so only one handler runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJustJoinedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ctv_interests_received, "method 'onInterestReceivedClick'");
        target.mCtvInterestsReceived = Utils.castView(view, R.id.ctv_interests_received, "field 'mCtvInterestsReceived'", CountTextView.class);
        viewInterestsReceived = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInterestReceivedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ctv_filtered_interests, "method 'onFilteredInterestsClick'");
        target.mCtvFilteredInterests = Utils.castView(view, R.id.ctv_filtered_interests, "field 'mCtvFilteredInterests'", CountTextView.class);
        viewFilteredInterests = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilteredInterestsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ctv_accepted_me, "method 'onAcceptedMeClick'");
        target.mCtvAcceptedMe = Utils.castView(view, R.id.ctv_accepted_me, "field 'mCtvAcceptedMe'", CountTextView.class);
        viewAcceptedMe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptedMeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ctv_declilned_cancelled, "method 'onDeclinedInterestsClick'");
        target.mCtvDeclinedCancelled = Utils.castView(view, R.id.ctv_declilned_cancelled, "field 'mCtvDeclinedCancelled'", CountTextView.class);
        viewDeclinedCancelled = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeclinedInterestsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ctv_photo_requests, "method 'onPhotoRequestsClick'");
        target.mCtvPhotoRequests = Utils.castView(view, R.id.ctv_photo_requests, "field 'mCtvPhotoRequests'", CountTextView.class);
        viewPhotoRequests = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoRequestsClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading into a local and nulling this.target first makes a repeated call fail fast with
        // the message below.
        BellNotificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mCtvJustJoined = null;
        target.mCtvInterestsReceived = null;
        target.mCtvFilteredInterests = null;
        target.mCtvAcceptedMe = null;
        target.mCtvDeclinedCancelled = null;
        target.mCtvPhotoRequests = null;

        // Detaching happens through the stored views, which drops each anonymous listener's
        // reference to the activity; the order of these removals has no effect.
        viewJustJoined.setOnClickListener(null);
        viewJustJoined = null;
        viewInterestsReceived.setOnClickListener(null);
        viewInterestsReceived = null;
        viewFilteredInterests.setOnClickListener(null);
        viewFilteredInterests = null;
        viewAcceptedMe.setOnClickListener(null);
        viewAcceptedMe = null;
        viewDeclinedCancelled.setOnClickListener(null);
        viewDeclinedCancelled = null;
        viewPhotoRequests.setOnClickListener(null);
        viewPhotoRequests = null;
    }
}
