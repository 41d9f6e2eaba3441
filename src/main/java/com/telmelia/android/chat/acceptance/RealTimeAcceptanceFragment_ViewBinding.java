/*
 * Looks up the fragment's empty-state view, blank-message text, go-to-messages action text,
 * recycler view and sync progress layout from a root view and stores them in the fragment's
 * fields. Taps on the action text are routed to onClickFallbackBtn. Unbind reverses this: it nulls
 * the same fields, removes the listener, and throws if it is called a second time.
 */
package com.telmelia.android.chat.acceptance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class RealTimeAcceptanceFragment_ViewBinding implements Unbinder {
    private RealTimeAcceptanceFragment target;
    private View goToMessagesView;

    /**
     * Debounced click handler whose only action is calling the fragment's onClickFallbackBtn.
     */
    class FallbackClickListener extends DebouncingOnClickListener {
        final RealTimeAcceptanceFragment fragment;

        FallbackClickListener(RealTimeAcceptanceFragment realTimeAcceptanceFragment) {
            this.fragment = realTimeAcceptanceFragment;
        }

        @Override
        public void doClick(View p) {
            this.fragment.onClickFallbackBtn();
        }
    }

    public RealTimeAcceptanceFragment_ViewBinding(RealTimeAcceptanceFragment target, View source) {
        this.target = target;
        // Unlike the other lookups, this one uses plain findViewById. A layout without empty_view
        // therefore leaves mEmptyView null instead of failing, and fragment code must allow for
        // that.
        target.mEmptyView = source.findViewById(R.id.empty_view);
        target.mBlankMessageTV = Utils.findRequiredViewAsType(source, R.id.tv_chat_contacts_blank_message, "field 'mBlankMessageTV'", TextView.class);
        // The action text view is found once and used for both the field and the click listener.
        // Keeping it in goToMessagesView lets unbind remove the listener later.
        View view = Utils.findRequiredView(source, R.id.tv_go_to_messages, "method 'onClickFallbackBtn'");
        target.mEmptyMessageActionTV = Utils.castView(view, R.id.tv_go_to_messages, "field 'mEmptyMessageActionTV'", TextView.class);
        this.goToMessagesView = view;
        view.setOnClickListener(new FallbackClickListener(target));
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_chat_contact_interest_received, "field 'mRecyclerView'", RecyclerView.class);
        target.mSyncProgressView = Utils.findRequiredViewAsType(source, R.id.sync_progress, "field 'mSyncProgressView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RealTimeAcceptanceFragment target = this.target;
        // A second unbind finds target null and throws rather than touching views that were
        // already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mEmptyView = null;
        target.mBlankMessageTV = null;
        target.mEmptyMessageActionTV = null;
        target.mRecyclerView = null;
        target.mSyncProgressView = null;
        this.goToMessagesView.setOnClickListener(null);
        this.goToMessagesView = null;
    }
}
