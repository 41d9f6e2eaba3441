/*
 * Binds the activity's two privacy-setting layouts, title and subtitle text views and submit
 * button to its fields, and routes taps on the submit and cancel views to the activity's onSubmit
 * and onCancel methods. The constructor does every lookup against the given root view. Unbind
 * later nulls those same fields and removes both listeners, using the clicked views kept in
 * private fields for that purpose. Unbind works once; a second call finds target already null and
 * throws.
 */
package com.telmelia.android.cal.voiceVideoCal.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.ui.PrivacySettingLayout;

public final class SuitableTimeToCallCalActivity_ViewBinding implements Unbinder {
    private SuitableTimeToCallCalActivity target;
    private View btnSubmitView;
    private View imgCancelView;

    /**
     * Forwards a debounced click on the submit view to the activity's onSubmit.
     * DebouncingOnClickListener calls doClick instead of onClick, so the library filters rapid
     * repeat taps before they reach the activity.
     */
    class SubmitClickListener extends DebouncingOnClickListener {
        final SuitableTimeToCallCalActivity activity;

        SubmitClickListener(SuitableTimeToCallCalActivity suitableTimeToCallCalActivity) {
            this.activity = suitableTimeToCallCalActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onSubmit();
        }
    }

    /**
     * Same pattern as the submit listener, but it calls onCancel.
     */
    class CancelClickListener extends DebouncingOnClickListener {
        final SuitableTimeToCallCalActivity activity;

        CancelClickListener(SuitableTimeToCallCalActivity suitableTimeToCallCalActivity) {
            this.activity = suitableTimeToCallCalActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onCancel();
        }
    }

    public SuitableTimeToCallCalActivity_ViewBinding(SuitableTimeToCallCalActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has the wrong type. The
        // quoted string only names the field in that error message.
        target.mAudioCallView = Utils.findRequiredViewAsType(source, R.id.audio_call_view, "field 'mAudioCallView'", PrivacySettingLayout.class);
        target.mVideoCallView = Utils.findRequiredViewAsType(source, R.id.video_call_view, "field 'mVideoCallView'", PrivacySettingLayout.class);
        target.mTxvTitle = Utils.findRequiredViewAsType(source, R.id.txvTitle, "field 'mTxvTitle'", TextView.class);
        target.mTxvSubTitle = Utils.findRequiredViewAsType(source, R.id.txvSubTitle, "field 'mTxvSubTitle'", TextView.class);
        // The submit button is looked up once as a plain View. That single object receives the
        // listener, is cast into mBtnSubmit and is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        this.btnSubmitView = view;
        view.setOnClickListener(new SubmitClickListener(target));
        // The cancel view gets a listener but no activity field, so imgCancelView is the only way
        // unbind can reach it.
        view = Utils.findRequiredView(source, R.id.img_cancel, "method 'onCancel'");
        this.imgCancelView = view;
        view.setOnClickListener(new CancelClickListener(target));
    }

    @Override
    public void unbind() {
        SuitableTimeToCallCalActivity target = this.target;
        // The target field is cleared below, so a repeat call lands here instead of dereferencing
        // view fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mAudioCallView = null;
        target.mVideoCallView = null;
        target.mTxvTitle = null;
        target.mTxvSubTitle = null;
        target.mBtnSubmit = null;
        // Detaching each listener drops that view's reference to the listener, and through it to
        // the activity.
        this.btnSubmitView.setOnClickListener(null);
        this.btnSubmitView = null;
        this.imgCancelView.setOnClickListener(null);
        this.imgCancelView = null;
    }
}
