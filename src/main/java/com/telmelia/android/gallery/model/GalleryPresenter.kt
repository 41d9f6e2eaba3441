/*
 * Builds an in-memory folder cursor from one scan of the configured MediaStore table and hands it
 * to the attached view. attach must precede load; destroy detaches both, after which load does
 * nothing. restore reads a saved position that getPosition returns; nothing here writes it.
 */
package com.telmelia.android.gallery.model

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.provider.MediaStore

/**
 * Loads the folder list of the gallery: one row per MediaStore bucket of the kind that
 * GalleryConfig names, with its newest item as cover and its item count.
 */
class GalleryPresenter {
    private var context: Context? = null
    private var view: GalleryPresenterView? = null
    private var position = 0

    interface GalleryPresenterView {
        fun onCursorLoaded(cursor: Cursor?)
    }

    fun attach(context: Context, view: GalleryPresenterView) {
        // The application context is kept, so the presenter holds no activity.
        this.context = context.applicationContext
        this.view = view
    }

    fun restore(savedInstanceState: Bundle?) {
        position = savedInstanceState?.getInt(STATE_POSITION, 0) ?: 0
    }

    fun getPosition(): Int = position

    fun load() {
        val context = context ?: return
        view?.onCursorLoaded(queryFolders(context))
    }

    fun destroy() {
        view = null
        context = null
    }

    private fun queryFolders(context: Context): Cursor {
        val table = GalleryConfig.getThumbnailStyle().contentUri
        val folders = MatrixCursor(
            arrayOf(
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, Album2.COLUMN_URI, Album2.COLUMN_COUNT
            )
        )
        // A null query result yields the empty folder cursor rather than null.
        val media = context.contentResolver.query(
            table,
            arrayOf(
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
            ),
            null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC"
        ) ?: return folders
        // Because rows arrive newest first, the first row seen for a bucket gives its name and
        // cover; the LinkedHashMap keeps folders in that order, so the folder with the newest item
        // comes first.
        val names = LinkedHashMap<String, String?>()
        val covers = HashMap<String, Long>()
        val counts = HashMap<String, Int>()
        media.use {
            while (it.moveToNext()) {
                // Rows with no bucket id are skipped and counted nowhere.
                val bucketId = it.getString(1) ?: continue
                if (!names.containsKey(bucketId)) {
                    names[bucketId] = it.getString(2)
                    covers[bucketId] = it.getLong(0)
                }
                counts[bucketId] = (counts[bucketId] ?: 0) + 1
            }
        }
        // Each folder row carries its newest item's id as _id, with that item as cover.
        for ((bucketId, name) in names) {
            val coverId = covers[bucketId]!!
            // For example, cover id 42 in the images table becomes that table's uri with /42
            // appended.
            val cover = table.buildUpon().appendPath(coverId.toString()).build().toString()
            folders.addRow(arrayOf<Any?>(coverId, bucketId, name, cover, counts[bucketId]))
        }
        return folders
    }

    companion object {
        private const val STATE_POSITION = "state_current_selection"
    }
}
