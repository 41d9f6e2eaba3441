/*
 * Queries MediaStore for one folder's items, newest first, and passes the cursor to a registered
 * listener between start and end callbacks. register must come before loadAlbum, which does
 * nothing otherwise; clear drops both references.
 */
package com.telmelia.android.gallery

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.telmelia.android.gallery.model.Album2
import com.telmelia.android.gallery.model.GalleryConfig

/**
 * Loads the media of one chosen folder and hands the cursor to the listener.
 */
class SelectionManager {
    private var context: Context? = null
    private var listener: SelectionListener? = null

    interface SelectionListener {
        fun onAlbumsCursorReady(cursor: Cursor)
        fun onSelectionStart()
        fun onSelectionEnd()
    }

    fun register(context: Context, listener: SelectionListener) {
        this.context = context
        this.listener = listener
    }

    fun loadAlbum(album: Album2) {
        val context = context ?: return
        val listener = listener ?: return
        listener.onSelectionStart()
        // The aggregate folder gets no bucket filter, so every item of the configured media kind
        // is listed; any other album is filtered by its bucket id.
        val selection = if (album.isMultiple) null else MediaStore.MediaColumns.BUCKET_ID + " = ?"
        val args = if (album.isMultiple) null else arrayOf(album.getId())
        val cursor = context.contentResolver.query(
            GalleryConfig.getThumbnailStyle().contentUri,
            arrayOf(
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
            ),
            selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )
        // A null cursor skips onAlbumsCursorReady, yet onSelectionEnd still runs, so each start is
        // matched by an end.
        if (cursor != null) {
            listener.onAlbumsCursorReady(cursor)
        }
        listener.onSelectionEnd()
    }

    fun clear() {
        context = null
        listener = null
    }
}
