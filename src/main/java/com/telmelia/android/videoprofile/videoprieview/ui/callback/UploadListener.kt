/*
 * Callback for an upload's boolean result and optional id, or for an error.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.callback

interface UploadListener {
    fun onResult(type: Boolean, id: String?)
    fun onError(error: String?)
}
