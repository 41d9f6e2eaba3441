/*
 * Fills a CallLogsFragment's view fields from a root view and clears them again on unbind; no
 * click handlers are involved. The recycler view and error text are required, while the progress
 * bar and root view may be absent from the layout.
 */
package com.telmelia.android.chat.calllogs.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class CallLogsFragment_ViewBinding implements Unbinder {
    private CallLogsFragment target;

    public CallLogsFragment_ViewBinding(CallLogsFragment target, View source) {
        this.target = target;
        target.mRecyclerViewCallLogs = Utils.findRequiredViewAsType(source, R.id.recycler_view_call_logs, "field 'mRecyclerViewCallLogs'", RecyclerView.class);
        target.mTxvError = Utils.findRequiredViewAsType(source, R.id.txv_error, "field 'mTxvError'", TextView.class);
        // findViewById returns null when the id is absent, so these two fields can stay null
        // without raising an error.
        target.mProgressBar = source.findViewById(R.id.progress_bar);
        target.mRootView = source.findViewById(R.id.root_view);
    }

    @Override
    public void unbind() {
        CallLogsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerViewCallLogs = null;
        target.mTxvError = null;
        target.mProgressBar = null;
        target.mRootView = null;
    }
}
