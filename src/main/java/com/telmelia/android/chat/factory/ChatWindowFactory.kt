/*
 * Builds chat-window collaborators: XMPP extensions tagged with RequestType.CHECK, an extension
 * carrying the app version, and the window's ChatAdapter. Every call creates a fresh object.
 */
package com.telmelia.android.chat.factory

import app.xmpp.extension.AppVersionExtension
import app.xmpp.extension.CheckValidator
import app.xmpp.extension.MessageTypeExtension
import app.chat.types.RequestType
import com.telmelia.android.chat.chatwindow.adapter.ChatAdapter
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.api.AppHelper

abstract class ChatWindowFactory {

    companion object {

        @JvmStatic
        fun provideCheckValidator(): CheckValidator {
            return CheckValidator(RequestType.CHECK)
        }

        @JvmStatic
        fun provideChatWindowAdapter(activity: RealTimeChatWindowActivity?): ChatAdapter {
            // The same activity is passed as both arguments. A null activity fails here with
            // NullPointerException.
            return ChatAdapter(activity!!, activity)
        }

        @JvmStatic
        fun provideDeviceCheckValidator(androidUtils: AppHelper): AppVersionExtension {
            // The version is read from AppHelper on each call, not cached.
            return AppVersionExtension(androidUtils.getAppVersion())
        }

        @JvmStatic
        fun provideCheckMode(): MessageTypeExtension {
            return MessageTypeExtension(RequestType.CHECK)
        }

    }
}
