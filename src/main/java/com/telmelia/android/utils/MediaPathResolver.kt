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
