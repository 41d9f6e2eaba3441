/*
 * Starts DownloadManager downloads into the public Downloads folder and maps each enqueue id to
 * the caller's requestId, so that one shared completion receiver can report the results. download
 * registers the receiver before enqueueing. The receiver removes each finished id and unregisters
 * once the map is empty. Only one listener is kept, so every result goes to the listener passed in
 * the latest call.
 */
package com.telmelia.android.di.model

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

class BroadcastDownloaderImpl(private var context: Context?) : BroadcastDownloader {
    /**
     * Replaced on each download call, so completions of earlier calls are also reported to this
     * listener.
     */
    private var callback: BroadcastDownloader.DownloadCompleteListener? = null
    /**
     * Keys are DownloadManager enqueue ids and values are the caller's requestIds. An entry lives
     * from enqueue until its completion broadcast arrives.
     */
    private val requestIds = HashMap<Long, Int>()
    /**
     * Skips the completion of any other download; when one of its downloads completes, reports
     * that download's requestId, complete when DownloadManager reports it successful, otherwise
     * status 8, and unregisters once none is pending.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            val requestId = requestIds.remove(downloadId) ?: return
            if (isDownloadSuccessful(context, downloadId)) callback?.onDownloadComplete(requestId) else callback?.onError(requestId, null, 8)
            if (requestIds.isEmpty()) context.unregisterReceiver(this)
        }
    }

    override fun download(
        requestId: Int,
        url: String?,
        title: String?,
        callback: BroadcastDownloader.DownloadCompleteListener?
    ) {
        this.callback = callback
        // Needs a non-null context, because the non-null cast fails otherwise, before any callback
        // is reached.
        val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Registration happens on each call. The receiver unregisters itself only after a
        // completion leaves requestIds empty.
        context?.registerReceiver(receiver, filter)

        try {
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
            request.setTitle(title)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title)
            // enqueue returns the system id that the completion broadcast carries in
            // EXTRA_DOWNLOAD_ID, and storing it links that broadcast back to requestId.
            requestIds[manager.enqueue(request)] = requestId
        } catch (e: IllegalArgumentException) {
            // A URI that DownloadManager.Request rejects, such as one without an http or https
            // scheme, raises IllegalArgumentException. This branch and the general one both report
            // status 8 with no exception.
            this.callback?.onError(requestId, null, 8)
        } catch (e: Exception) {
            this.callback?.onError(requestId, null, 8)
        }
    }
}
