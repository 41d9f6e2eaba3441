/*
 * Declares a download by reqId whose outcome reaches a DownloadListener, either as a success or
 * through onError.
 */
package com.telmelia.android.di.model

interface Downloader {
    fun download(reqId: Int, url: String?, fileName: String?, listener: DownloadListener?)

    interface DownloadListener : ErrorCallback {
        fun onDownloadSuccess(reqId: Int)
    }
}
