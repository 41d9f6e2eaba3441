/*
 * Reads feature values from Firebase Remote Config through its shared singleton and falls back to
 * built-in defaults when a value is empty or can't be fetched. setConfigSetting and
 * fetchAndActivate prepare and refresh the cached values, and the getters read whatever values are
 * active when they are called. loggedOutFlow can answer twice: once through its return value and,
 * when nothing is cached, again later through the listener.
 */
package com.telmelia.android.network

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.telmelia.android.activities.JS
import com.telmelia.android.splash.ResultCallback2

class JSRemoteConfig {

    companion object {
        internal const val DEFAULT_LOGGED_OUT_FLOW = "H"
        private const val DEFAULT_LOGGED_OUT_VIDEO_URL = "https://player.vimeo.com/external/519821884.hd.mp4?s=VIMEO_FILE_SIGNATURE&profile_id=175"

        /**
         * Firebase returns false for a boolean key that has no active value, so the feature stays
         * off until a fetched value is activated.
         */
        fun isAkamaiEnabled(): Boolean {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            return firebaseRemoteConfig.getBoolean("enable_akamai_sdk")
        }

        fun setConfigSetting() {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val builder = FirebaseRemoteConfigSettings.Builder()
            // Cached values younger than five seconds are reused instead of being fetched again.
            builder.setMinimumFetchIntervalInSeconds(5L)
            val configSettings: FirebaseRemoteConfigSettings = builder.build()
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        }

        fun fetchAndActivate() {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // The returned task is dropped, so callers get no signal when the new values become
            // active.
            firebaseRemoteConfig.fetchAndActivate()
        }

        fun getLoggedOutVideoUrl(): String {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val url = firebaseRemoteConfig.getString("logged_out_video_url")
            return if (url.isEmpty()) DEFAULT_LOGGED_OUT_VIDEO_URL else url
        }

        @JvmStatic
        fun loggedOutFlow(listener: ResultCallback2): String  {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            var flow = firebaseRemoteConfig.getString("logged_out_flow")
            // When a value is already active, it is returned and the listener is never called.
            // Otherwise the method returns the empty string at once, because the callbacks that
            // assign flow run after the return. The real result then arrives through the listener:
            // the activated value, which can still be empty, or DEFAULT_LOGGED_OUT_FLOW if fetch
            // or activate fails.
            if (flow.isEmpty()) {
                JS.getInstance().factory.userSessionStore.setLoggedOutFlowFetched(false)
                firebaseRemoteConfig.fetch().addOnSuccessListener {
                    firebaseRemoteConfig.activate().addOnSuccessListener {
                        flow = firebaseRemoteConfig.getString("logged_out_flow")
                        listener.onSettingChanged(flow, true)
                    }.addOnFailureListener {
                        flow = DEFAULT_LOGGED_OUT_FLOW
                        listener.onSettingChanged(flow, true)
                    }
                }.addOnFailureListener {
                    flow = DEFAULT_LOGGED_OUT_FLOW
                    listener.onSettingChanged(flow, true)
                }
            }
            return flow
        }
    }
}
