/*
 * Stores single objects in app-private internal files using Java serialization and reads them
 * back. All file access goes through the context returned by JS.getInstance(). Errors are
 * swallowed, and each is reported to the tracking logger as a new Exception that carries only a
 * short message. A failed or missing read returns null, and a null object is never written, so an
 * existing file stays unchanged in that case. Streams are closed object stream first, then file
 * stream.
 */
package com.telmelia.android.utils

import android.content.Context
import com.telmelia.android.activities.JS
import java.io.Closeable
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object ObjectFileStore {


    @JvmStatic
    fun deleteInternalFile(fileName: String?) {
        try {
            val file = JS.getInstance().getFileStreamPath(fileName)
            if (file != null && file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            logFileError("error file delete")
        }

    }

    @JvmStatic
    fun readObjectFromFile(fileName: String?): Any? {
        val context = JS.getInstance()
        var iStream: FileInputStream? = null
        var inputstream: ObjectInputStream? = null
        var res: Any? = null

        try {
            val file = context.getFileStreamPath(fileName)
            if (file != null && file.exists()) {
                iStream = context.openFileInput(fileName)
                inputstream = ObjectInputStream(iStream)
                res = inputstream.readObject()
            }
        } catch (throwable: Throwable) {
            logFileError("error file read")
            throwable.printStackTrace()
        } finally {
            // The object stream is closed before the underlying file stream it wraps.
            closeQuietly(inputstream, "error file read")
            closeQuietly(iStream, "error file read")
        }

        return res
    }

    @JvmStatic
    fun writeObjectToFile(obj: Any?, fileName: String?) {
        val context = JS.getInstance()
        var stream: FileOutputStream? = null
        var outputstream: ObjectOutputStream? = null

        if (obj != null) {
            try {
                stream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
                outputstream = ObjectOutputStream(stream)
                outputstream.writeObject(obj)
            } catch (throwable1: Throwable) {
                logFileError("error file write")
            }

        }

        closeQuietly(outputstream, "error file write")
        closeQuietly(stream, "error file write")
    }

    /**
     * A failure during close is reported under the caller's message rather than thrown.
     */
    private fun closeQuietly(closeable: Closeable?, message: String) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (th: Throwable) {
            logFileError(message)
        }

    }

    private fun logFileError(message: String) {
        JS.getInstance().factory.trackingLogger.logException(Exception(message))
    }
}
