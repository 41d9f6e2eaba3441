/*
 * Chooses pending feed items from the content provider and hands them to the download manager,
 * blocking until the downloads' executor finishes. Work runs only if prefetch is allowed and at
 * least one feed type is enabled: "preposition" (default true) or "enable_fgsegments" (default
 * false). fetchItemsFromDb reads rows with syncPending 0, ordered by ascending priority and then
 * newest timestamp, and drops segment types whose flag is off. downloadWebContent then drops
 * duplicate ids and, in the background, segmented items that are not user segments. It admits
 * items while the download policy check on the running total returns 0.
 */
package com.akamai.android.sdk.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.akamai.android.sdk.Logger;
import com.akamai.android.sdk.db.AnaProviderContract;
import com.akamai.android.sdk.model.AnaFeedItem;
import com.akamai.android.sdk.net.VocAccelerator;
import com.akamai.android.sdk.util.AnaUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

class AkaWebContentDownloader extends AbstractContentDownloader {
    
    private static final String LOG_TAG = "AkaWebContentDownloader";

    private static final String WHERE_SYNCPENDING_STATUS = "syncPending=?";

    AkaWebContentDownloader(Context context) {
        super(context);
    }

    /**
     * Delegates to the inherited pruneFeedIds with a new empty set and returns its result.
     */
    public static Set<String> pruneCacheIfNeeded(Context context, AnaDownloadPolicyManager downloadPolicyManager) {
        return pruneFeedIds(context, new HashSet<>() , downloadPolicyManager);
    }

    @Override
    protected void downloadWebContent() {
        boolean isPrepositionFeedEnable = VocAccelerator.getInstance().getSecurePreferenceBoolean("preposition", true);
        boolean isFgSegmentsFeedEnable = VocAccelerator.getInstance().getSecurePreferenceBoolean("enable_fgsegments", false);
        if (AnaUtils.isPrefetchAllowed(this.mContext) && (isPrepositionFeedEnable || isFgSegmentsFeedEnable)) {
            //verify daily usage and set pref
            mDownloadPolicyManager.verifyDayUsageTimestamp();
            mDownloadPolicyManager.dailyUsagePrefs();
            // Keyed by item id to drop duplicates; LinkedHashMap keeps the priority-then-recency
            // order from the query when the map is handed to the download manager.
            Map<String, AnaFeedItem> queuedFeedItems = new LinkedHashMap<>();

            long totalSize = 0;
            int policy = 0;
            boolean isAppForeground = VocAccelerator.getInstance().isAppInForeground();
            Queue<AnaFeedItem> feedItemQueue = fetchItemsFromDb(isPrepositionFeedEnable,isFgSegmentsFeedEnable);
            while (!feedItemQueue.isEmpty()) {
                AnaFeedItem webItem = feedItemQueue.remove();
                if(queuedFeedItems.containsKey(webItem.getId()))
                    continue;
                if(!isAppForeground && !TextUtils.isEmpty(webItem.getSegment()) && !AkaSessionHandler.isUserSegment(webItem.getSegment())){
                    // In background only unsegmented and user segment items are queued
                    continue;
                }
                long itemSize = webItem.getSize();
                // Checked against the running total plus this item, and rejected items add nothing
                // to the total, so a smaller later item can still fit. Example: with 80 admitted,
                // a 30-unit item is refused, and a following 10-unit item is then checked at 90.
                // The policy value logged afterwards is the last item's, not a summary.
                policy = AnaResourceDownloadRunnable.isDownloadPolicyAllowed(mContext, mDownloadPolicyManager,
                        totalSize + itemSize, webItem);
                if (policy == 0) {
                    queuedFeedItems.put(webItem.getId(), webItem);
                    totalSize += itemSize;
                }
            }
            Logger.d("AkaSdkLogger-map", LOG_TAG + ": WebContent: Queued for download, no of items" +
                    queuedFeedItems.size() + ", policy " + " " + policy);
            AnaDownloadManager feedDownloadManager = AnaDownloadManager.getInstance(this.mContext);
            ExecutorService executorService = feedDownloadManager.downloadGenericFeeds(queuedFeedItems);
            try {
                // Returns only after the executor has been shut down and its tasks have finished,
                // so the worker thread stays blocked for the whole download.
                executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS); // Wait until downloads are finished
            } catch (InterruptedException e) {
                Logger.e("AkaSdkLogger-map", LOG_TAG + ": " + e.getLocalizedMessage());
                // On interrupt, running downloads are cancelled and the interrupt flag is restored
                // for the caller; clearFeeds still runs below.
                executorService.shutdownNow();
                Thread.currentThread().interrupt();
            }
            feedDownloadManager.clearFeeds();
            // This doesn't mean all feeds have succeeded.
            Logger.d("AkaSdkLogger-map", LOG_TAG + ": WebContent: Done");
        } else {
            Logger.d("AkaSdkLogger-map", LOG_TAG + ": WebContent: prefetch not allowed");
        }

    }

    /**
     * Selects rows whose syncPending equals "0", lowest priority number first and, within a
     * priority, newest first.
     */
    protected Queue<AnaFeedItem> fetchItemsFromDb(boolean isPrepositionFeedEnable, boolean isFgSegmentsFeedEnable) {

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = contentResolver.query(Uri.parse(AnaProviderContract.CONTENT_URI_FEEDS.toString()), null,
                WHERE_SYNCPENDING_STATUS, new String[]{String.valueOf(0)}, "priority ASC, timestamp DESC");
        Queue<AnaFeedItem> itemQueue = new LinkedList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    AnaFeedItem item = new AnaFeedItem(cursor);
                    boolean isFgSegment = AkaSessionHandler.isFgSegment(item.getSegment());
                    boolean isUserSegment = AkaSessionHandler.isUserSegment(item.getSegment());
                    // The foreground-segment check comes first, so an item that is both foreground
                    // and user segment is dropped whenever foreground segments are disabled.
                    if (!isFgSegmentsFeedEnable && isFgSegment) {
                        // Each skip must advance the cursor itself; otherwise the loop would read
                        // the same row forever.
                        cursor.moveToNext();
                        continue;
                    } else if (!isPrepositionFeedEnable && isUserSegment) {
                        cursor.moveToNext();
                        continue;
                    }

                    itemQueue.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return itemQueue;
    }
}
