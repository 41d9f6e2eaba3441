/*
 * Builds chat-screen collaborators: the tab adapter for the real-time contact screen and, for call
 * logs, the Retrofit service and its adapter. Each method returns a new instance and keeps no
 * state. The abstract classes expose their builders through companion objects with @JvmStatic, so
 * Java callers invoke them on the class name. CallLogsFactory is nested to group the call-log
 * pieces.
 */
package com.telmelia.android.chat.factory

import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.chat.calllogs.adapter.CallLogsAdapter
import com.telmelia.android.chat.calllogs.manager.CallLogsService
import com.telmelia.android.chat.calllogs.view.CallLogsFragment
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.model.CallLogItemModel
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.network.JsServiceFactory
import retrofit2.Retrofit

abstract class ChatFactory {

    companion object {

        @JvmStatic
        fun provideContactPresenter(activity: RealTimeChatContactActivity): ChatTabsAdapter {
            // The adapter starts with an empty mutable list and uses the activity's support
            // fragment manager.
            return ChatTabsAdapter(activity, activity.supportFragmentManager, mutableListOf())
        }

    }

    abstract class CallLogsFactory {
        companion object {
            @JvmStatic
            fun provideCallLogsService(retrofit: Retrofit?): CallLogsService {
                // The !! throws NullPointerException when no Retrofit instance is supplied.
                return JsServiceFactory.getInstance().getService(CallLogsService::class.java, retrofit!!)
            }

            @JvmStatic
            fun provideCallLogsAdapter(
                fragment: CallLogsFragment?,
                userSessionStore: UserSessionStore?,
                eventTracker: EventTracker?
            ): CallLogsAdapter {
                // The adapter starts with no call logs. The fragment may be null, but the session
                // store and event tracker must not be, because !! would throw.
                val callLogs = arrayListOf<CallLogItemModel>()
                return CallLogsAdapter(callLogs, fragment, userSessionStore!!, eventTracker!!)
            }

        }
    }
}
