/*
 * Runs one background sync pass as a WorkManager worker. doWork reads an optional notification
 * string and an allowConfigSync flag from its input data, checks the network, and then runs either
 * a full sync or a cache sync alone. A full sync may first send pending web analytics, then
 * fetches and stores the config, then runs the cache sync. The cache sync broadcasts a start
 * intent and records the fill time. It then downloads segment metadata, parses the manifest into
 * the database only if that download reports success, downloads web content and broadcasts a done
 * intent.
 */
package com.akamai.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.akamai.android.AkaLogger;
import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.MapSdkInfo;
import com.akamai.android.sdk.util.AnaUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AkaSyncController extends Worker implements ICacheSyncController {

    public static final String LOG_TAG = "AkaSyncController";

    /**
     * Input-data keys read by doWork; the flag defaults to false when absent.
     */
    static final String ALLOW_CONFIG_SYNC = "allowConfigSync";
    static final String NOTIFICATION = "Notification";

    private Context mContext;
    private final AkaWebContentDownloader mWebContentDownloader;
    private final AkaSegmentManifestDownloader mSegmentManifestDownloader;
    private final AnaDownloadPolicyManager mDownloadPolicyManager;

    public AkaSyncController(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
        mWebContentDownloader = new AkaWebContentDownloader(context);
        mSegmentManifestDownloader = AkaSegmentManifestDownloader.getInstance();
        mDownloadPolicyManager = new AnaDownloadPolicyManager(context);
    }

    /**
     * Returns before either broadcast when MapSdkInfo reports the SDK disabled, so listeners never
     * see a start without a matching done in that case.
     */
    private void cacheSync() {
        if (!MapSdkInfo.isEnabled()) {
            Logger.e("AkaSdkLogger-map", "AkaSyncController: sync: SDK is not active");
            return;
        }
        mContext.sendBroadcast(AkaStatusHelper.createCacheSyncStartIntent(mContext));
        // Stored before any download, so "last_cache_fill" records when the fill began, even if a
        // later step throws.
        updateCacheTime(System.currentTimeMillis());
        // The manifest is parsed only when the metadata download returns true; web content is
        // downloaded either way.
        if(downloadMetadata())
            parseManifestAndInsertToDb();
        downloadWebContent();
        mContext.sendBroadcast(AkaStatusHelper.createCacheSyncDoneIntent(mContext));
    }

    /**
     * Config is fetched before the cache sync, so the downloads run under the newly stored config.
     */
    private void fullSync(boolean sendPendingAnalytics) {
        if(sendPendingAnalytics){
            AkaWebAnalyticsHandler.sendWebAnalytics(mContext);
        }
        getConfig();
        cacheSync();
    }

    /**
     * True only for a non-empty notification whose config timestamp is positive and newer than the
     * stored "config_ts" (default 0). Example: stored 100 and notification 150 gives true; a
     * notification timestamp of 0 gives false even when nothing is stored.
     */
    private boolean isConfigChanged(String mapSdkGcmNotificationString) {
        SharedPreferences sharedPreferences = AnaUtils.getSDKSharedPreferences(mContext);

        boolean isConfigChanged = false;

        if(!TextUtils.isEmpty(mapSdkGcmNotificationString)) {
            AkaLogger.in("AkaSdkLogger-map", "Checking config timestamp in notification");
            AnaNotificationData notificationData = new AnaNotificationData(mapSdkGcmNotificationString);
            long confTimestamp = sharedPreferences.getLong("config_ts", 0);
            long gcmConfigTimestamp = notificationData.getConfigTimeStamp();
            isConfigChanged = (gcmConfigTimestamp > 0 && confTimestamp < gcmConfigTimestamp);
        }
        return isConfigChanged;
    }

    private void updateCacheTime(long timestamp) {
        SharedPreferences pref = AnaUtils.getSDKSharedPreferences(mContext);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("last_cache_fill", timestamp);
        edit.apply();
    }

    /**
     * Without a network no sync runs and the worker returns Result.a(). Any exception thrown
     * during a sync is logged and also yields Result.a(); only a sync that completes returns
     * Result.d().
     */
    @Override
    public Result doWork() {
        String notification = getInputData().getString(NOTIFICATION);
        boolean allowConfigSync = getInputData().getBoolean(ALLOW_CONFIG_SYNC, false);
        Result result;

        try {
            if (!mDownloadPolicyManager.isNetworkAvailable()) {
                result = ListenableWorker.Result.a();
                Logger.e("AkaSdkLogger-map", "AkaSyncController: No network available");
            } else {
                boolean isConfigChanged = isConfigChanged(notification);

                // allowConfigSync forces a full sync, but pending analytics are sent only when the
                // notification carried a newer config.
                if (isConfigChanged || allowConfigSync) {
                    Logger.d("AkaSdkLogger-map", "AkaSyncController: Performing Full sync");
                    fullSync(isConfigChanged);
                } else {
                    Logger.d("AkaSdkLogger-map", "AkaSyncController: Performing Cache sync");
                    cacheSync();
                }
                result = ListenableWorker.Result.d();
            }
        } catch (Exception e) {
            Logger.e("AkaSdkLogger-map", LOG_TAG, e);
            result = ListenableWorker.Result.a();
        }

        return result;
    }

    @Override
    public boolean downloadMetadata() {
        return mSegmentManifestDownloader.downloadMetaData();
    }

    @Override
    public void downloadWebContent() {
        mWebContentDownloader.downloadWebContent();
    }

    /**
     * JSON and IO errors are caught and printed here, so fullSync still goes on to the cache sync.
     * A null config leaves the stored config untouched.
     */
    @Override
    public void getConfig() {
        try {
            AkaConfigHandler configHandler = new AkaConfigHandler(mContext);
            JSONObject configJsonObject = configHandler.getConfig();

            if (configJsonObject != null) {
                configHandler.updateConfig(configJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseManifestAndInsertToDb() {
        AkaSegmentManifestParser parser = new AkaSegmentManifestParser(mContext);
        parser.parseManifestAndInsertToDb();
    }
}
