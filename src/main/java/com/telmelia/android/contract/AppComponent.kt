package com.telmelia.android.contract

import android.content.SharedPreferences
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
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.api.ViewStateUpdater
import com.telmelia.android.db.GcmDbRepository
import com.telmelia.android.db.NotificationStore
import com.telmelia.android.di.model.DownloadCounter
import com.telmelia.android.chain.CompositeLayerHandler
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.layer.frequencyrate.rate.FrequencyRatePolicy
import com.telmelia.android.network.NetworkConfigHelper
import com.telmelia.android.registration.commons.RegistrationFormStore
import com.telmelia.android.registration.commons.api.RegistrationApi
import com.telmelia.android.registration.commons.api.RegistrationCallback
import com.telmelia.android.splash.loader.SplashDataLoader
import com.telmelia.android.tracking.AnalyticsTracker
import com.telmelia.android.tracking.DeepLinkHandler
import com.telmelia.android.tracking.EventLogger
import com.telmelia.android.tracking.TrackingPreferences
import com.telmelia.android.work.WorkScheduler

/**
 * Composite interface exposing the app's core services.
 */
interface AppComponent {
    /**
     * Every accessor has a non-null return type, so callers get a service back without a null
     * check.
     */
    val analyticsTracker: AnalyticsTracker
    val frequencyRatePolicy: FrequencyRatePolicy
    val trackingPreferences: TrackingPreferences
    /**
     * Getter names do not match the types: getSessionManager returns UserSessionStore, and
     * getDataStore returns the PreferenceStore. Callers use the fuller name userSessionStore below
     * for the same instance; preferenceStore is read as the session store too (its callers read
     * and pass session values), while dataStore stays the PreferenceStore.
     */
    val sessionManager: UserSessionStore
    val dataStore: PreferenceStore
    val profileStatus: ProfileStatusChecker
    val modelStore: ModelStore
    val eventTracker: EventTracker
    val eventLogger: EventLogger
    val lookupHelper: LookupRepository
    /**
     * Named for registration but typed as LookupAsyncRepository, the callback-based counterpart of
     * the LookupRepository from getLookupHelper.
     */
    val registrationHelper: LookupAsyncRepository
    val registrationFormStore: RegistrationFormStore
    val workScheduler: WorkScheduler
    val appHelper: AppHelper
    val gcmDbRepository: GcmDbRepository
    val notificationStore: NotificationStore
    val deepLinkHandler: DeepLinkHandler
    val dppCountProvider: DppCountProvider
    /**
     * Returns ToggleSettings, not FieldValidator; the validator comes from getFieldValidator.
     */
    val fieldSettings: ToggleSettings
    /**
     * Raw SharedPreferences access, next to the typed PreferenceStore from getDataStore.
     */
    val sharedPreferences: SharedPreferences
    val staticData: StaticDataRepository
    val downloadCounter: DownloadCounter
    val spinnerDataProvider: SpinnerFieldProvider
    val recentHistoryStore: RecentHistoryStore
    val registrationApi: RegistrationApi
    val registrationCallback: RegistrationCallback
    val tokenProvider: TokenProvider
    val compositeLayerHandler: CompositeLayerHandler
    val drawableProvider: DrawableProvider
    val stringResolver: StringResolver
    val networkConfigHelper: NetworkConfigHelper
    val fieldValidator: FieldValidator
    val crashReporter: CrashReporter
    val glideDrawableCache: GlideDrawableCache
    val viewStateUpdater: ViewStateUpdater
    val searchFilterRepository: SearchFilterRepository

    /** Readies the search pieces before a logged-out member opens the search form (landing screens). */
    fun initSearchComponent() {
        searchFilterRepository
    }
    val videoProfileTagStore: VideoProfileTagStore
    val userSessionStore: UserSessionStore
    val preferenceStore: UserSessionStore
    val lookupRepository: LookupRepository
    val lookupAsyncRepository: LookupAsyncRepository
    val toggleSettings: ToggleSettings
    val staticDataRepository: StaticDataRepository
    val spinnerFieldProvider: SpinnerFieldProvider
    val trackingLogger: TrackingLogger
    /** Seeds and refreshes the static lookup databases; the app starts it once per process. */
    val startupManager: SplashDataLoader

    /** Readies the lookup pieces that My profile and its edit screens read. */
    fun initialize() {
        lookupRepository
        staticDataRepository
    }
}
