/*
 * Static setters that assign a ChatAdapter and a ChatWindowPresenter to a
 * RealTimeChatWindowActivity's chatAdapter and chatPresenter fields, without checking either
 * argument.
 */
package com.telmelia.android.chat.chatwindow.view;

import com.telmelia.android.chat.chatwindow.adapter.ChatAdapter;

public final class RealTimeChatWindowInjector {
    public static void injectChatAdapter(RealTimeChatWindowActivity realTimeChatWindowActivity, ChatAdapter chatAdapter) {
        realTimeChatWindowActivity.chatAdapter = chatAdapter;
    }

    public static void injectChatHandler(RealTimeChatWindowActivity realTimeChatWindowActivity, ChatWindowPresenter chatWindowPresenter) {
        realTimeChatWindowActivity.chatPresenter = chatWindowPresenter;
    }
}
