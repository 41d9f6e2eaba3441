/*
 * Copies a stream in bufferSize chunks and lets an optional ProgressCheck abort the copy.
 * shouldStop is asked before the first read and after each write. A refusal stops the copy only
 * below 75%, measured against the available() estimate taken before reading.
 */
package com.telmelia.android.utils

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /**
     * Copies the stream and returns true when the end of the input was reached,
     * false when the progress check stopped the copy.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyStream(
        `is`: InputStream,
        os: OutputStream,
        shouldStopDownloading: ProgressCheck?,
        bufferSize: Int
    ): Boolean {
        var length = 0
        val totalLength = `is`.available()
        var bytes = 0
        val bytesArray = ByteArray(bufferSize)
        // Checked with 0 bytes before reading, so a caller can abort before anything is written.
        if (shouldStop(shouldStopDownloading, bytes, totalLength)) {
            return false
        }
        while (`is`.read(bytesArray, 0, bufferSize).also { bytes = it } != -1) {
            os.write(bytesArray, 0, bytes)
            length += bytes
            if (shouldStop(shouldStopDownloading, length, totalLength)) {
                return false
            }
        }
        return true
    }

    private fun shouldStop(shouldStopDownloading: ProgressCheck?, length: Int, totalLength: Int): Boolean {
        return if (shouldStopDownloading != null && !shouldStopDownloading.shouldContinue(length, totalLength)) {
            // With a total of 1000 and 800 bytes copied the percent is 80, so the copy continues
            // despite the refusal. A total of 0 gives 0%, so any refusal stops it.
            val percentDownloaded = if (totalLength > 0) length * 100 / totalLength else 0
            percentDownloaded < 75
        } else {
            false
        }
    }

    interface ProgressCheck {
        fun shouldContinue(bytesLoaded: Int, totalBytes: Int): Boolean
    }
}
