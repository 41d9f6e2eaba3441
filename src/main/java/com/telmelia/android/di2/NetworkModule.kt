/*
 * Supplies shared dependencies through plain provider methods. Most of them read a field from
 * JS.getInstance().factory or JS.getInstance().networkConfigHelper at the moment of the call, so
 * the module keeps no state and caches nothing. A method's return type, not its name, tells what
 * it supplies; for example, provideUserRepository returns a DownloadCounter. A few return
 * process-wide instances from MyJsErrorMapper.instance, MessageSyncManager.getInstance() and
 * XmppClient.getInstance(), which is imported here as JSXMPPManager.
 */
package com.telmelia.android.di2

import com.telmelia.android.activities.JS
import app.xmpp.api.SessionManager
import app.xmpp.support.XmppClient as JSXMPPManager
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager
import com.telmelia.android.contract.TrackingLogger
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.ModelStore
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.di.model.DownloadCounter
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.scheduling.SchedulerProvider
import com.telmelia.android.scheduling.SchedulerProviderImpl
import com.telmelia.android.utils.AppLogger
import retrofit2.Retrofit

class NetworkModule {

    /**
     * Unlike the other providers, this one builds a new SchedulerProviderImpl on every call, so
     * two calls give two distinct objects.
     */
    fun provideDeviceRepository(): SchedulerProvider {
        return SchedulerProviderImpl()
    }

    fun provideUserRepository(): DownloadCounter {
        return JS.getInstance().factory.downloadCounter
    }

    fun provideSearchRepository(): EventTracker {
        return JS.getInstance().factory.eventTracker
    }

    fun provideListingRepository(): AppHelper {
        return JS.getInstance().factory.appHelper
    }

    fun provideMyJsRepository(): MyJsErrorMapper {
        return MyJsErrorMapper.instance
    }

    fun provideProfileRepository(): UserSessionStore {
        return JS.getInstance().factory.userSessionStore
    }

    fun provideVerificationRepository(): TrackingLogger {
        return JS.getInstance().factory.trackingLogger
    }

    fun provideDefaultRetrofit(): Retrofit {
        return JS.getInstance().networkConfigHelper.defaultRetrofit
    }

    /**
     * Returns the same defaultRetrofit field as provideDefaultRetrofit. The only difference is the
     * debug log line written first.
     */
    fun provideDefaultRetrofitBuilder(): Retrofit {
        AppLogger.debugMessage("Splash Improvement", "provideDefaultRetrofitBuilder")
        return JS.getInstance().networkConfigHelper.defaultRetrofit
    }

    /**
     * Reads defaultRetrofitV2, a different field from the one the two methods above read.
     */
    fun provideDefaultRetrofitV2(): Retrofit {
        return JS.getInstance().networkConfigHelper.defaultRetrofitV2
    }

    /**
     * The ModelStore handed out here is the eventBus held on JS.getInstance(), not an entry from
     * factory.
     */
    fun provideSettingsRepository(): ModelStore {
        return JS.getInstance().eventBus
    }

    fun provideMessageSyncing(): MessageSyncManager {
        return MessageSyncManager.getInstance()
    }

    fun provideAccountRepository(): TokenProvider {
        return JS.getInstance().factory.tokenProvider
    }

    fun provideConfigRepository(): RecentHistoryStore {
        return JS.getInstance().factory.recentHistoryStore
    }

    fun provideNotificationRepository(): CrashReporter {
        return JS.getInstance().factory.crashReporter
    }

    fun provideFilterRepository(): StringResolver {
        return JS.getInstance().factory.stringResolver
    }

    /**
     * Logs first, then returns rxRetrofit from the same networkConfigHelper that the default
     * Retrofit methods use.
     */
    fun provideRxRetrofitBuilder(): Retrofit {
        AppLogger.debugMessage("Splash Improvement", "provideRxRetrofitBuilder")
        return JS.getInstance().networkConfigHelper.rxRetrofit
    }

    fun provideXmppManager(): SessionManager {
        return JSXMPPManager.getInstance()
    }
}
