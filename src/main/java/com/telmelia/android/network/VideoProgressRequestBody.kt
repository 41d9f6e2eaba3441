/*
 * Streams either a file or an in-memory byte array as a multipart form request body, reporting the
 * cumulative bytes written to an optional listener. The listener's start notice fires in the
 * constructor, not when sending begins. Which source is used depends on whether compressBytes was
 * initialized, and every size and stream choice checks it the same way.
 */
package com.telmelia.android.network

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Request body that reports upload progress through an [UploadProgressCallback].
 */
class VideoProgressRequestBody : RequestBody {
    private lateinit var mFile: File
    /**
     * Only one of mFile and compressBytes is set; whichever constructor ran decides which.
     */
    private lateinit var compressBytes: ByteArray
    private var mListener: UploadProgressCallback? = null

    constructor(file: File, listener: UploadProgressCallback?) {
        mFile = file
        mListener = listener
        callbackToUploadStarted()
    }

    constructor(compressBytes: ByteArray, listener: UploadProgressCallback?) {
        this.compressBytes = compressBytes
        mListener = listener
        callbackToUploadStarted()
    }


    private fun callbackToUploadStarted() {
        if (mListener != null) {
            mListener!!.onStartUpload()
        }
    }

    override fun contentLength(): Long {
        return if (this::compressBytes.isInitialized) compressBytes.size.toLong() else mFile.length()
    }

    override fun contentType(): MediaType? {
        return MultipartBody.FORM
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        var uploaded: Long = 0
        val totalLength = if (this::compressBytes.isInitialized) compressBytes.size.toLong() else mFile.length()
        val dataInput: InputStream = if (this::compressBytes.isInitialized) ByteArrayInputStream(compressBytes) else FileInputStream(mFile)
        try {
            var bytesRead: Int
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (dataInput.read(buffer).also { bytesRead = it } != -1) {
                uploaded += bytesRead.toLong()
                sink.write(buffer, 0, bytesRead)
                if (mListener != null) {
                    // Progress is reported after every chunk, so a 10000-byte source gives calls
                    // with 4096, 8192, then 10000.
                    mListener!!.progress(totalLength.toInt(), uploaded.toInt())
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Rethrown after logging so the caller sees the failure; the finally block still
            // closes the stream.
            throw e
        } finally {
            dataInput.close()
        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 4096
    }
}
