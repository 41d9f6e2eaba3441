package com.telmelia.android.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

/**
 * Turns a MediaStore content uri into the file path stored with it.
 */
object MediaPathResolver {
    /**
     * The DATA column of the uri's row; a file uri gives its own path, and a row without
     * one gives null.
     */
    fun resolveMediaUriToFilePath(contentResolver: ContentResolver, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}
package com.telmelia.android.utils

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

/**
 * Turns a media content Uri from the gallery screens into the file path the selection stores
 * key their entries by. A file Uri gives its own path; null when the row holds no path.
 */
object MediaPathResolver {
    @JvmStatic
    fun resolveMediaUriToFilePath(contentResolver: ContentResolver, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]))
            }
        }
        return null
    }
}
