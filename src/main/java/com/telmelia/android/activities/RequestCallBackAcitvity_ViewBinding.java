/*
 * Binds the call-back request screen's layout to RequestCallBackAcitvity. The constructor fills
 * the activity's input, button, label and layout fields from the given root, and unbind clears all
 * of them again. Only one unbind is allowed per binding; a second call finds target null and
 * throws.
 */
package com.telmelia.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.telmelia.android.R;
import com.telmelia.android.ui.InputFieldView;

public final class RequestCallBackAcitvity_ViewBinding implements Unbinder {
    private RequestCallBackAcitvity target;

    public RequestCallBackAcitvity_ViewBinding(RequestCallBackAcitvity requestCallBackAcitvity, View view) {
        this.target = requestCallBackAcitvity;
        // Date, time and query choices are InputFieldView instances; the cast throws if the layout
        // places a different view type at these ids.
        requestCallBackAcitvity.mDateView = Utils.findRequiredViewAsType(view, R.id.date_option_layout, "field 'mDateView'", InputFieldView.class);
        requestCallBackAcitvity.mTimeView = Utils.findRequiredViewAsType(view, R.id.time_option_layout, "field 'mTimeView'", InputFieldView.class);
        requestCallBackAcitvity.mQueryView = Utils.findRequiredViewAsType(view, R.id.query_option_layout, "field 'mQueryView'", InputFieldView.class);
        requestCallBackAcitvity.mSubmitBtn = Utils.findRequiredViewAsType(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
        // Phone and email each bind both the TextInputLayout and its inner EditText as separate
        // fields.
        requestCallBackAcitvity.tilPhone = Utils.findRequiredViewAsType(view, R.id.til_phone_number, "field 'tilPhone'", TextInputLayout.class);
        requestCallBackAcitvity.etPhone = Utils.findRequiredViewAsType(view, R.id.ed_phone_value, "field 'etPhone'", EditText.class);
        requestCallBackAcitvity.tilEmail = Utils.findRequiredViewAsType(view, R.id.til_email_id, "field 'tilEmail'", TextInputLayout.class);
        requestCallBackAcitvity.etEmail = Utils.findRequiredViewAsType(view, R.id.ed_email_value, "field 'etEmail'", EditText.class);
        // Unlike every other lookup here, this one uses plain findViewById. A layout without
        // loading_cmp therefore leaves mLoadingView null instead of failing, so any code that uses
        // the field must handle null.
        requestCallBackAcitvity.mLoadingView = view.findViewById(R.id.loading_cmp);
        requestCallBackAcitvity.mTvLabel = Utils.findRequiredViewAsType(view, R.id.tv_label, "field 'mTvLabel'", TextView.class);
        // The root field is bound to the drawerLayout id but cast to RelativeLayout, so that id
        // must hold a RelativeLayout in this layout.
        requestCallBackAcitvity.mRootView = Utils.findRequiredViewAsType(view, R.id.drawerLayout, "field 'mRootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RequestCallBackAcitvity requestCallBackAcitvity = this.target;
        if (requestCallBackAcitvity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        requestCallBackAcitvity.mDateView = null;
        requestCallBackAcitvity.mTimeView = null;
        requestCallBackAcitvity.mQueryView = null;
        requestCallBackAcitvity.mSubmitBtn = null;
        requestCallBackAcitvity.tilPhone = null;
        requestCallBackAcitvity.etPhone = null;
        requestCallBackAcitvity.tilEmail = null;
        requestCallBackAcitvity.etEmail = null;
        requestCallBackAcitvity.mLoadingView = null;
        requestCallBackAcitvity.mTvLabel = null;
        // No listeners were attached, so nulling the fields is all the cleanup needed.
        requestCallBackAcitvity.mRootView = null;
    }
}
