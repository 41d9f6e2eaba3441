package com.telmelia.android.network

/**
 * Callbacks reporting the state of an upload
 */
interface UploadProgressCallback {
    /**
     * Called from the VideoProgressRequestBody constructor, before any bytes are written.
     */
    fun onStartUpload()
    /*** Show progress of uploading action
     * @param maxValue
     * - maximum length of bytes
     * @param currentPercentage
     * - number of bytes uploaded so far
     */
    fun progress(maxValue: Int, currentPercentage: Int)
}
