/*
 * Declares a download contract whose completion or failure reaches a listener under the caller's
 * requestId.
 */
package com.telmelia.android.di.model

interface BroadcastDownloader {
    fun download(
        requestId: Int,
        url: String?,
        title: String?,
        callback: DownloadCompleteListener?
    )

    interface DownloadCompleteListener : ErrorCallback {
        fun onDownloadComplete(requestId: Int)
    }
}
