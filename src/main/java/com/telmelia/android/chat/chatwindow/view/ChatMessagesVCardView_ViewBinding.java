/*
 * Binds a ChatMessagesVCardView's button-row layout and three profile summary text views from a
 * root view, and nulls them on unbind. All four lookups are required, so a layout lacking any of
 * them fails in the constructor.
 */
package com.telmelia.android.chat.chatwindow.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ChatMessagesVCardView_ViewBinding implements Unbinder {
    private ChatMessagesVCardView target;

    public ChatMessagesVCardView_ViewBinding(ChatMessagesVCardView target, View source) {
        this.target = target;
        target.mBtnLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_btn_layout, "field 'mBtnLinearLayout'", LinearLayout.class);
        // Each summary view is checked to be a TextView. The description string is used only in
        // the failure message.
        target.mTvxProfileSummary1 = Utils.findRequiredViewAsType(source, R.id.txv_profile_summary1, "field 'mTvxProfileSummary1'", TextView.class);
        target.mTxvProfileSummary2 = Utils.findRequiredViewAsType(source, R.id.txv_profile_summary2, "field 'mTxvProfileSummary2'", TextView.class);
        target.mTxvProfileSummary3 = Utils.findRequiredViewAsType(source, R.id.txv_profile_summary3, "field 'mTxvProfileSummary3'", TextView.class);
    }

    /**
     * Nulling the fields lets the host view drop its widget references. The target check before it
     * makes a second call throw instead of silently passing.
     */
    @Override
    public void unbind() {
        ChatMessagesVCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBtnLinearLayout = null;
        target.mTvxProfileSummary1 = null;
        target.mTxvProfileSummary2 = null;
        target.mTxvProfileSummary3 = null;
    }
}
