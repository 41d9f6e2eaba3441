/*
 * Maps a document, content or file Uri to a filesystem path string, or to null when no rule
 * matches. Document Uris are sorted by authority into external storage, downloads or media. Each
 * is then resolved from its document id, either directly or by reading the DATA column through
 * queryDataColumn. Other content Uris are queried as they are, and file Uris return their own
 * path.
 */
package com.telmelia.android.videoprofile.trim.task

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FilePathResolver {

    /**
     * Returns the DATA column of the first row, or null when the query gives no cursor or no rows.
     * The use block closes the cursor on every path, including the early return.
     */
    private fun queryDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        val column = MediaStore.Files.FileColumns.DATA
        val projection = arrayOf(column)

        context.contentResolver.query(
            uri, projection, selection, selectionArgs, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the result has no DATA
                // column.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        }
        return null
    }

    @SuppressLint("NewApi")
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        // Document Uris are tested first, so a document Uri from an unlisted authority reaches the
        // final return null and is never queried directly.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            when {
                isExternalStorageDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // For example, the id "primary:DCIM/a.mp4" yields the external storage root
                    // followed by "/DCIM/a.mp4", while ids for other volumes fall through to null.
                    val parts = docId.split(":")
                    if ("primary".equals(parts[0], ignoreCase = true)) {
                        return "${Environment.getExternalStorageDirectory()}/${parts[1]}"
                    }
                }

                isDownloadsDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // Only numeric downloads document ids are resolved here; other ids yield
                    // null.
                    val contentUri: Uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        docId.toLongOrNull() ?: return null
                    )
                    return queryDataColumn(context, contentUri, null, null)
                }

                isMediaDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // For example, the id "video:42" selects the video table and queries the row
                    // whose _id is 42, while an unknown type returns null.
                    val parts = docId.split(":")
                    val type = parts[0]

                    val contentUri: Uri? = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(parts[1])

                    return queryDataColumn(context, contentUri ?: return null, selection, selectionArgs)
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Content Uris from the photos authority return their last path segment instead of a
            // queried path.
            if (isGooglePhotosUri(uri)) {
                return uri.lastPathSegment
            }
            return queryDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }

        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean =
        "com.android.externalstorage.documents" == uri.authority

    private fun isDownloadsDocument(uri: Uri): Boolean =
        "com.android.providers.downloads.documents" == uri.authority

    private fun isMediaDocument(uri: Uri): Boolean =
        "com.android.providers.media.documents" == uri.authority

    private fun isGooglePhotosUri(uri: Uri): Boolean =
        "com.google.android.apps.photos.content" == uri.authority
}
