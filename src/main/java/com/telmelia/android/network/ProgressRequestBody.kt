/*
 * Request body that uploads either an in-memory byte array or a file and reports progress to a
 * listener. When compressBytes is non-null it takes precedence over the file. The listener's
 * onStartUpload runs in the constructor, before any bytes are written.
 */
package com.telmelia.android.network

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class ProgressRequestBody : RequestBody {
    private var mFile: File? = null
    private var compressBytes: ByteArray? = null
    private var mListener: UploadProgressCallback? = null

    constructor(compressBytes: ByteArray?, listener: UploadProgressCallback?) {
        this.compressBytes = compressBytes
        mListener = listener
        callbackToUploadStarted()
    }



    constructor(File: File?, listener: UploadProgressCallback?) {
        mFile = File
        mListener = listener
        callbackToUploadStarted()
    }


    private fun callbackToUploadStarted() = mListener?.onStartUpload()


    /**
     * Uses the byte array's size when present, otherwise the file length, matching the source
     * writeTo reads.
     */
    override fun contentLength(): Long = compressBytes?.size?.toLong() ?: mFile!!.length()

    override fun contentType(): MediaType? {
        return MultipartBody.FORM
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = compressBytes?.size?.toLong() ?: mFile!!.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var uploaded = 0L

        // Each writeTo call opens a fresh stream, so progress restarts from 0 if the body is
        // written again.
        val inputStream: InputStream = if (compressBytes != null) ByteArrayInputStream(compressBytes) else FileInputStream(mFile!!)
        try {
            var read: Int
            // Reads up to 8192 bytes per pass; a 20000-byte body reports progress (20000, 8192),
            // (20000, 16384), then (20000, 20000).
            while (inputStream.read(buffer).also { read = it } != -1) {
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
                mListener?.progress(fileLength.toInt(), uploaded.toInt())
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } finally {
            // The stream is closed whether writing succeeds or not; IOExceptions are printed and
            // rethrown.
            inputStream.close()
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 8192
    }


}
