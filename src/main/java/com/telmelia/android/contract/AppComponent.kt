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
import com.telmelia.android.di.model.DownloadCounter
import com.telmelia.android.chain.CompositeLayerHandler
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.layer.frequencyrate.rate.FrequencyRatePolicy
import com.telmelia.android.network.NetworkConfigHelper
import com.telmelia.android.registration.commons.RegistrationFormStore
import com.telmelia.android.registration.commons.api.RegistrationApi
import com.telmelia.android.registration.commons.api.RegistrationCallback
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
    fun getAnalyticsTracker(): AnalyticsTracker
    fun getFrequencyRatePolicy(): FrequencyRatePolicy
    fun getTrackingPreferences(): TrackingPreferences
    /**
     * Getter names do not match the types: getSessionManager returns UserSessionStore, and
     * getDataStore returns the PreferenceStore.
     */
    fun getSessionManager(): UserSessionStore
    fun getDataStore(): PreferenceStore
    fun getProfileStatus(): ProfileStatusChecker
    fun getModelStore(): ModelStore
    fun getEventTracker(): EventTracker
    fun getEventLogger(): EventLogger
    fun getLookupHelper(): LookupRepository
    /**
     * Named for registration but typed as LookupAsyncRepository, the callback-based counterpart of
     * the LookupRepository from getLookupHelper.
     */
    fun getRegistrationHelper(): LookupAsyncRepository
    fun getRegistrationFormStore(): RegistrationFormStore
    fun getWorkScheduler(): WorkScheduler
    fun getAppHelper(): AppHelper
    fun getGcmDbRepository(): GcmDbRepository
    fun getDeepLinkHandler(): DeepLinkHandler
    fun getDppCountProvider(): DppCountProvider
    /**
     * Returns ToggleSettings, not FieldValidator; the validator comes from getFieldValidator.
     */
    fun getFieldSettings(): ToggleSettings
    /**
     * Raw SharedPreferences access, next to the typed PreferenceStore from getDataStore.
     */
    fun getSharedPreferences(): SharedPreferences
    fun getStaticData(): StaticDataRepository
    fun getDownloadCounter(): DownloadCounter
    fun getSpinnerDataProvider(): SpinnerFieldProvider
    fun getRecentHistoryStore(): RecentHistoryStore
    fun getRegistrationApi(): RegistrationApi
    fun getRegistrationCallback(): RegistrationCallback
    fun getTokenProvider(): TokenProvider
    fun getCompositeLayerHandler(): CompositeLayerHandler
    fun getDrawableProvider(): DrawableProvider
    fun getStringResolver(): StringResolver
    fun getNetworkConfigHelper(): NetworkConfigHelper
    fun getFieldValidator(): FieldValidator
    fun getCrashReporter(): CrashReporter
    fun getGlideDrawableCache(): GlideDrawableCache
    fun getViewStateUpdater(): ViewStateUpdater
    fun getSearchFilterRepository(): SearchFilterRepository
    fun getVideoProfileTagStore(): VideoProfileTagStore
}
