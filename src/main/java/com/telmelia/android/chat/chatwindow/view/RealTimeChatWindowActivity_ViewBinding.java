/*
 * Connects the chat window activity's layout to its fields, covering the contact header, compose
 * area, message list, loading and scroll views and the hangout strip. Seven views get debounced
 * click listeners, each a small inner class that forwards to one activity method. Three of them,
 * for the picture, username and status views, all lead to onClickUserInfo. Every clickable view is
 * also kept in a private field, used only by unbind to detach its listener after the activity's
 * fields are nulled. Unbind can run only once.
 */
package com.telmelia.android.chat.chatwindow.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telmelia.android.R;
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView;
import com.telmelia.android.chat.utilities.HangoutLiveView;

public final class RealTimeChatWindowActivity_ViewBinding implements Unbinder {
    private RealTimeChatWindowActivity target;
    /**
     * These hold the clicked views so unbind can clear their listeners. They are the same objects
     * stored in the activity's typed fields, except img_back, which has no activity field.
     */
    private View btnSendView;
    private View imgContactPicView;
    private View floatingActionButtonView;
    private View imgBackView;
    private View txvAvailabilityStatusView;
    private View txvContactUsernameView;
    private View txvNewMessageView;

    /**
     * The picture, username and status listeners are separate classes but behave identically, each
     * calling onClickUserInfo. Tapping any of the three contact header views therefore triggers
     * the same action.
     */
    class ProfilePicClickListener extends DebouncingOnClickListener {
        final RealTimeChatWindowActivity activity;

        ProfilePicClickListener(RealTimeChatWindowActivity realTimeChatWindowActivity) {
            this.activity = realTimeChatWindowActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onClickUserInfo();
        }
    }

    class UsernameClickListener extends DebouncingOnClickListener {
        final RealTimeChatWindowActivity activity;

        UsernameClickListener(RealTimeChatWindowActivity realTimeChatWindowActivity) {
            this.activity = realTimeChatWindowActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onClickUserInfo();
        }
    }

    class AvailabilityStatusClickListener extends DebouncingOnClickListener {
        final RealTimeChatWindowActivity activity;

        AvailabilityStatusClickListener(RealTimeChatWindowActivity realTimeChatWindowActivity) {
            this.activity = realTimeChatWindowActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onClickUserInfo();
        }
    }

    /**
     * Send taps go through the debouncing base class, so repeat taps that arrive before the
     * library re-enables clicks are dropped instead of calling onClickSendBtn again.
     */
    class SendClickListener extends DebouncingOnClickListener {
        final RealTimeChatWindowActivity activity;

        SendClickListener(RealTimeChatWindowActivity realTimeChatWindowActivity) {
            this.activity = realTimeChatWindowActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onClickSendBtn();
        }
    }

    /**
     * Calls onClickScrollToBottom on the activity; no scroll position is computed here.
     */
    class ScrollToBottomClickListener extends DebouncingOnClickListener {
        final RealTimeChatWindowActivity activity;

        ScrollToBottomClickListener(RealTimeChatWindowActivity realTimeChatWindowActivity) {
            this.activity = realTimeChatWindowActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onClickScrollToBottom();
        }
    }

    class ScrollToUnreadClickListener extends DebouncingOnClickListener {
        final RealTimeChatWindowActivity activity;

        ScrollToUnreadClickListener(RealTimeChatWindowActivity realTimeChatWindowActivity) {
            this.activity = realTimeChatWindowActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onClickScrollToUnreadMessage();
        }
    }

    class BackClickListener extends DebouncingOnClickListener {
        final RealTimeChatWindowActivity activity;

        BackClickListener(RealTimeChatWindowActivity realTimeChatWindowActivity) {
            this.activity = realTimeChatWindowActivity;
        }

        @Override
        public void doClick(View p) {
            this.activity.onClickBack();
        }
    }

    public RealTimeChatWindowActivity_ViewBinding(RealTimeChatWindowActivity target, View source) {
        this.target = target;
        // Required lookups throw IllegalStateException at construction if the layout lacks the id
        // or the view is not the named type. A mismatch therefore shows up when the activity
        // binds, not on first use.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Each clickable view follows the same four steps: find it as a plain required View, cast
        // it into the activity's typed field, remember it for unbind, then attach its listener.
        // Doing the lookup once means the field and the listener sit on the same object.
        View view = Utils.findRequiredView(source, R.id.img_contact_pic, "method 'onClickUserInfo'");
        target.mImgProfilePic = Utils.castView(view, R.id.img_contact_pic, "field 'mImgProfilePic'", ChatProfileCircleImageView.class);
        this.imgContactPicView = view;
        view.setOnClickListener(new ProfilePicClickListener(target));
        view = Utils.findRequiredView(source, R.id.txv_contact_username, "method 'onClickUserInfo'");
        target.mTxvContactUsername = Utils.castView(view, R.id.txv_contact_username, "field 'mTxvContactUsername'", TextView.class);
        this.txvContactUsernameView = view;
        view.setOnClickListener(new UsernameClickListener(target));
        view = Utils.findRequiredView(source, R.id.txv_availability_status, "method 'onClickUserInfo'");
        target.mTxvAvailableStatus = Utils.castView(view, R.id.txv_availability_status, "field 'mTxvAvailableStatus'", TextView.class);
        this.txvAvailabilityStatusView = view;
        view.setOnClickListener(new AvailabilityStatusClickListener(target));
        // Only the vCard view itself is bound here; its inner button row and summary fields are
        // handled by ChatMessagesVCardView_ViewBinding.
        target.mChatMessageVCardView = Utils.findRequiredViewAsType(source, R.id.chat_msg_vcard_view, "field 'mChatMessageVCardView'", ChatMessagesVCardView.class);
        target.mComposeSectionContainerView = Utils.findRequiredViewAsType(source, R.id.compose_section_container, "field 'mComposeSectionContainerView'", RelativeLayout.class);
        target.mEdtChatComposeView = Utils.findRequiredViewAsType(source, R.id.edt_chat_view, "field 'mEdtChatComposeView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_Send, "method 'onClickSendBtn'");
        target.mBtnSend = Utils.castView(view, R.id.btn_Send, "field 'mBtnSend'", ImageButton.class);
        this.btnSendView = view;
        view.setOnClickListener(new SendClickListener(target));
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_realtime_messages_view, "field 'mRecyclerView'", RecyclerView.class);
        // The load-more and loading views use plain findViewById, so either may be null if the
        // layout lacks it, and nothing fails here.
        target.mLoadMoreView = source.findViewById(R.id.load_more_loading);
        target.mLoadingView = source.findViewById(R.id.loading_cmp);
        view = Utils.findRequiredView(source, R.id.floating_action_button, "method 'onClickScrollToBottom'");
        target.mScrollToBottomFAB = Utils.castView(view, R.id.floating_action_button, "field 'mScrollToBottomFAB'", FloatingActionButton.class);
        this.floatingActionButtonView = view;
        view.setOnClickListener(new ScrollToBottomClickListener(target));
        view = Utils.findRequiredView(source, R.id.txv_new_message, "method 'onClickScrollToUnreadMessage'");
        target.mTxvNewMessage = Utils.castView(view, R.id.txv_new_message, "field 'mTxvNewMessage'", TextView.class);
        this.txvNewMessageView = view;
        view.setOnClickListener(new ScrollToUnreadClickListener(target));
        target.hangoutStartedStrip = Utils.findRequiredViewAsType(source, R.id.hangout_started_strip, "field 'hangoutStartedStrip'", HangoutLiveView.class);
        // The back image only needs a click handler, so it is found as a plain View and never cast
        // into an activity field.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
        this.imgBackView = view;
        view.setOnClickListener(new BackClickListener(target));
    }

    @Override
    public void unbind() {
        RealTimeChatWindowActivity target = this.target;
        // target is the only bound marker: after the first unbind it is null. A repeat call stops
        // here instead of calling setOnClickListener on view fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every field set in the constructor is reset here, including the optional ones that may
        // already be null.
        target.rootView = null;
        target.mToolbar = null;
        target.mImgProfilePic = null;
        target.mTxvContactUsername = null;
        target.mTxvAvailableStatus = null;
        target.mChatMessageVCardView = null;
        target.mComposeSectionContainerView = null;
        target.mEdtChatComposeView = null;
        target.mBtnSend = null;
        target.mRecyclerView = null;
        target.mLoadMoreView = null;
        target.mLoadingView = null;
        target.mScrollToBottomFAB = null;
        target.mTxvNewMessage = null;
        target.hangoutStartedStrip = null;
        // Removing each listener drops the view's reference to the listener, and through it to the
        // activity. The view fields are then nulled so this binding holds no views either.
        this.imgContactPicView.setOnClickListener(null);
        this.imgContactPicView = null;
        this.txvContactUsernameView.setOnClickListener(null);
        this.txvContactUsernameView = null;
        this.txvAvailabilityStatusView.setOnClickListener(null);
        this.txvAvailabilityStatusView = null;
        this.btnSendView.setOnClickListener(null);
        this.btnSendView = null;
        this.floatingActionButtonView.setOnClickListener(null);
        this.floatingActionButtonView = null;
        this.txvNewMessageView.setOnClickListener(null);
        this.txvNewMessageView = null;
        this.imgBackView.setOnClickListener(null);
        this.imgBackView = null;
    }
}
