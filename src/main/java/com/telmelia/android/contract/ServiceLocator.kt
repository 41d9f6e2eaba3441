/*
 * Backs each AppComponent property in one of three ways: a lazy delegate built on first read and
 * kept, a getter that forwards to another property, or a getter that reads a process-wide
 * singleton such as TelmeLiaDBHelper.instance or GcmDbHelper.getInstance on every access. Lazy
 * services that need others read those properties while being built, so the first read of
 * crashReporter also builds eventTracker and trackingLogger. Among the services, only
 * profileStatus is created together with the locator.
 */
package com.telmelia.android.contract

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.DppCountProvider
import com.telmelia.android.api.DrawableProvider
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.ModelStore
import com.telmelia.android.api.RecentHistoryStore
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.ToggleSettings
import com.telmelia.android.api.UserSessionPreferences
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.api.ViewStateUpdater
import com.telmelia.android.chain.CompositeLayerHandler
import com.telmelia.android.chain.membership.MembershipDialogHandler
import com.telmelia.android.chain.membership.RatingPrompt
import com.telmelia.android.chain.membership.ReferPrompt
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.db.GcmDbRepository
import com.telmelia.android.db.NotificationStore
import com.telmelia.android.db.RecentActivityDBHandler
import com.telmelia.android.db.RegistrationDBHelper
import com.telmelia.android.db.SearchFormDbHandler
import com.telmelia.android.di.model.DownloadCounter
import com.telmelia.android.di.model.DownloadCounterImpl
import com.telmelia.android.factory.db.StaticDataHelper
import com.telmelia.android.factory.db.TelmeLiaDBHelper
import com.telmelia.android.factory.managers.impl.AnalyticsEventTracker
import com.telmelia.android.factory.managers.impl.AppResourceProvider
import com.telmelia.android.factory.managers.impl.CrashlyticsLogger
import com.telmelia.android.factory.managers.impl.DeviceManagerImpl
import com.telmelia.android.factory.managers.impl.DppCountManager
import com.telmelia.android.factory.managers.impl.EventBusWrapper
import com.telmelia.android.factory.managers.impl.FirebaseAnalyticsTracker
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.factory.managers.impl.MembershipTouchPointTrigger
import com.telmelia.android.cal.membershiptouchpoint.MembershipProfileFetcher
import com.telmelia.android.factory.managers.impl.ProfileValidator
import com.telmelia.android.factory.managers.impl.SearchSpinnerDataProvider
import com.telmelia.android.factory.managers.impl.SyncPreferences
import com.telmelia.android.factory.managers.impl.VideoPreferences
import com.telmelia.android.layer.frequencyrate.rate.FrequencyRatePolicy
import com.telmelia.android.network.NetworkConfigHelper
import com.telmelia.android.network.ReleaseNetworkConfigHelper
import com.telmelia.android.registration.commons.RegistrationFormPrefs
import com.telmelia.android.registration.commons.RegistrationFormStore
import com.telmelia.android.registration.commons.api.GcmRegistrationSync
import com.telmelia.android.registration.commons.api.RegistrationApi
import com.telmelia.android.registration.commons.api.RegistrationApiClient
import com.telmelia.android.registration.commons.api.RegistrationCallback
import com.telmelia.android.splash.loader.SplashDataLoader
import com.telmelia.android.tracking.AnalyticsTracker
import com.telmelia.android.tracking.AppsFlyerEventTracker
import com.telmelia.android.tracking.DeepLinkHandler
import com.telmelia.android.tracking.DeferredDeepLinkHandler
import com.telmelia.android.tracking.EventLogger
import com.telmelia.android.tracking.ProfileConversionTracker
import com.telmelia.android.tracking.RegTrackingPreferences
import com.telmelia.android.tracking.TrackingPreferences
import com.telmelia.android.utils.NetworkMonitor
import com.telmelia.android.work.WorkScheduler
import com.telmelia.android.contract.TrackingPreferences as RegistrationLabelPreferences

/**
 * The app's service container. Each service is built from the application context on first use
 * and kept for the life of this locator, so every caller of one locator shares one instance.
 * Where AppComponent names a service twice, both names return the same instance.
 */
class ServiceLocator(context: Context) : AppComponent {

    /**
     * Keeps the application context so the locator does not hold an activity; falls back to the
     * given context if that is null.
     */
    private val context: Context = context.applicationContext ?: context

    /**
     * Kotlin's default lazy is synchronized, so two threads reading it first still get one store;
     * sessionManager and preferenceStore forward to it.
     */
    override val userSessionStore: UserSessionStore by lazy { UserSessionPreferences(this.context) }
    override val sessionManager: UserSessionStore get() = userSessionStore
    override val preferenceStore: UserSessionStore get() = userSessionStore
    /**
     * RegistrationLabelPreferences is this file's import alias for contract.TrackingPreferences, a
     * different type from the tracking.TrackingPreferences behind trackingPreferences.
     */
    override val dataStore: PreferenceStore by lazy { RegistrationLabelPreferences(this.context) }
    /**
     * The app's default shared preferences; the deprecated android.preference call is suppressed
     * here.
     */
    override val sharedPreferences: SharedPreferences by lazy {
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(this.context)
    }

    override val trackingLogger: TrackingLogger by lazy { CrashlyticsLogger() }
    override val eventTracker: EventTracker by lazy { FirebaseAnalyticsTracker(this.context) }
    /**
     * Built from the two properties above, so reading it first creates both.
     */
    override val crashReporter: CrashReporter by lazy { AnalyticsEventTracker(eventTracker, trackingLogger) }
    override val eventLogger: EventLogger by lazy { AppsFlyerEventTracker() }
    /**
     * Wraps eventLogger, which is built on demand if it was not read before.
     */
    override val analyticsTracker: AnalyticsTracker by lazy { ProfileConversionTracker(eventLogger) }
    override val trackingPreferences: TrackingPreferences by lazy { RegTrackingPreferences(this.context) }
    override val modelStore: ModelStore by lazy { EventBusWrapper() }

    override val appHelper: AppHelper by lazy { DeviceManagerImpl(this.context) }
    override val stringResolver: StringResolver by lazy { AppResourceProvider(this.context) }
    /**
     * Throws if getOrCreate returns null; a lazy whose initializer throws stays unset, so the next
     * read tries again.
     */
    override val tokenProvider: TokenProvider by lazy { NetworkMonitor.getOrCreate(this.context)!! }
    override val networkConfigHelper: NetworkConfigHelper by lazy { ReleaseNetworkConfigHelper(this.context) }
    override val workScheduler: WorkScheduler by lazy { WorkScheduler(this.context) }
    /**
     * Needs tokenProvider and trackingPreferences, which are built first if they have not been
     * read yet.
     */
    override val deepLinkHandler: DeepLinkHandler by lazy {
        DeferredDeepLinkHandler(this.context, tokenProvider, trackingPreferences)
    }

    /**
     * Not cached here: each read returns whatever TelmeLiaDBHelper.instance holds at that moment,
     * and lookupHelper forwards to it.
     */
    override val lookupRepository: LookupRepository get() = TelmeLiaDBHelper.instance
    override val lookupHelper: LookupRepository get() = lookupRepository
    /**
     * Also read per access, from RegistrationDBHelper.instance; registrationHelper forwards to it.
     */
    override val lookupAsyncRepository: LookupAsyncRepository get() = RegistrationDBHelper.instance
    override val registrationHelper: LookupAsyncRepository get() = lookupAsyncRepository
    override val staticDataRepository: StaticDataRepository by lazy { StaticDataHelper() }
    override val staticData: StaticDataRepository get() = staticDataRepository
    /**
     * Each read calls getInstance with the application context; the locator does not keep the
     * result.
     */
    override val searchFilterRepository: SearchFilterRepository get() = SearchFormDbHandler.getInstance(context)
    override val recentHistoryStore: RecentHistoryStore get() = RecentActivityDBHandler.getInstance(context)
    /**
     * gcmDbRepository and notificationStore both come from GcmDbHelper.getInstance, read on each
     * access.
     */
    override val gcmDbRepository: GcmDbRepository get() = GcmDbHelper.getInstance(context)
    override val notificationStore: NotificationStore get() = GcmDbHelper.getInstance(context)
    override val toggleSettings: ToggleSettings by lazy { SyncPreferences(this.context) }
    override val fieldSettings: ToggleSettings get() = toggleSettings
    override val spinnerFieldProvider: SpinnerFieldProvider by lazy { SearchSpinnerDataProvider(this.context) }
    override val spinnerDataProvider: SpinnerFieldProvider get() = spinnerFieldProvider

    override val registrationFormStore: RegistrationFormStore by lazy { RegistrationFormPrefs(this.context) }
    override val registrationApi: RegistrationApi by lazy { RegistrationApiClient() }
    override val registrationCallback: RegistrationCallback by lazy {
        // Takes gcmDbRepository as returned at build time, together with the shared
        // userSessionStore.
        GcmRegistrationSync(gcmDbRepository, userSessionStore)
    }

    override val fieldValidator: FieldValidator by lazy { ProfileValidator(this.context) }
    override val dppCountProvider: DppCountProvider by lazy { DppCountManager(userSessionStore) }
    override val downloadCounter: DownloadCounter by lazy { DownloadCounterImpl() }
    override val videoProfileTagStore: VideoProfileTagStore by lazy { VideoPreferences(this.context) }
    override val drawableProvider: DrawableProvider by lazy {
        // Fully qualified because the interface imported as DrawableProvider has the same simple
        // name.
        com.telmelia.android.factory.managers.impl.DrawableProvider(this.context)
    }
    override val glideDrawableCache: GlideDrawableCache by lazy { GlideDrawableCache(this.context) }
    /**
     * Forwarded to SplashDataLoader.instance on every read.
     */
    override val startupManager: SplashDataLoader get() = SplashDataLoader.instance
    override val viewStateUpdater: ViewStateUpdater by lazy {
        MembershipTouchPointTrigger(this.context, MembershipProfileFetcher())
    }
    /**
     * Created together with the locator, not lazily; the object has no members to call.
     */
    override val profileStatus: ProfileStatusChecker = object : ProfileStatusChecker {}

    override val frequencyRatePolicy: FrequencyRatePolicy by lazy {
        // Built on first read from the shared session store, the app helper and the context.
        FrequencyRatePolicy(userSessionStore, appHelper, this.context)
    }
    override val compositeLayerHandler: CompositeLayerHandler by lazy {
        // Holds a rating prompt, a membership dialog handler and a refer prompt in that order,
        // each given the same shared tracker, session store, helper, resolver and context.
        CompositeLayerHandler(
            RatingPrompt(eventTracker, userSessionStore, appHelper, stringResolver, this.context),
            MembershipDialogHandler(eventTracker, userSessionStore, appHelper, stringResolver, this.context),
            ReferPrompt(eventTracker, userSessionStore, appHelper, stringResolver, this.context)
        )
    }
}
