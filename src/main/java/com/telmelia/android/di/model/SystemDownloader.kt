package com.telmelia.android.di.model

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.telmelia.android.R

class SystemDownloader(private var context: Context?) : Downloader {
    private var callback: Downloader.DownloadListener? = null
    private val requestIds = HashMap<Long, Int>()
    /**
     * One receiver serves every call. It reports each of its downloads to the latest listener
     * under that download's requestId, skips the completion of any other download, and
     * unregisters itself once none is pending: success when DownloadManager reports it
     * successful, otherwise status 20.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            val requestId = requestIds.remove(downloadId) ?: return
            if (isDownloadSuccessful(context, downloadId)) {
                Toast.makeText(
                    context,
                    context.getString(R.string.astro_download_success_msg),
                    Toast.LENGTH_LONG
                ).show()
                callback?.onDownloadSuccess(requestId)
            } else {
                callback?.onError(requestId, null, 20)
            }
            if (requestIds.isEmpty()) context.unregisterReceiver(this)
        }
    }

    override fun download(
        reqId: Int,
        url: String?,
        fileName: String?,
        listener: Downloader.DownloadListener?
    ) {
        // Overwritten on each call, so a second download started before the first completes takes
        // over the success callback.
        callback = listener

        // Every failure reports status 20 with no exception, including a non-http(s) URL rejected
        // by DownloadManager.Request.
        try {
            val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // Registered before enqueueing so the completion broadcast cannot arrive before the
            // receiver exists.
            context?.registerReceiver(receiver, filter)
            val uri = Uri.parse(url)
            val request = DownloadManager.Request(uri)
            request.setMimeType("application/pdf")
            request.setTitle(fileName)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            // The enqueue id is kept for the receiver. When no DownloadManager is available, the
            // listener gets status 20.
            manager?.enqueue(request)?.also { requestIds[it] = reqId } ?: listener?.onError(reqId, null, 20)
        } catch (e: IllegalArgumentException) {
            listener?.onError(reqId, null, 20)
        } catch (e: Exception) {
            listener?.onError(reqId, null, 20)
        }
    }
}

/** Whether DownloadManager reports the download of this id as successful; the two downloaders share it. */
internal fun isDownloadSuccessful(context: Context, downloadId: Long): Boolean {
    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val cursor = manager.query(DownloadManager.Query().setFilterById(downloadId))
    val successful = cursor.moveToFirst() &&
        cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
    cursor.close()
    return successful
}
