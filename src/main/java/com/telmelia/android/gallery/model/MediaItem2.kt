/*
 * Wraps one media cursor row as its id and MIME type, and derives a content uri in the video table
 * for video types and in the images table otherwise.
 */
package com.telmelia.android.gallery.model

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

/**
 * One image or video row of a media cursor, with the content uri built from its id.
 */
class MediaItem2(val id: Long, val mimeType: String?) {
    val uri: Uri?
        get() = ContentUris.withAppendedId(
            if (mimeType != null && mimeType.startsWith("video")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
        )

    companion object {
        fun fromCursor(cursor: Cursor): MediaItem2 {
            // A cursor without a MIME type column yields a null type, so its uri falls back to the
            // images table.
            val mimeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            return MediaItem2(
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)),
                if (mimeIndex >= 0) cursor.getString(mimeIndex) else null
            )
        }
    }
}
