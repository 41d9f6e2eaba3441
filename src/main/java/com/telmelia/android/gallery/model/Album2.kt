package com.telmelia.android.gallery.model

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

/**
 * One media folder (a MediaStore bucket), read from a row of the folder cursor that
 * GalleryPresenter builds: bucket id, display name, cover uri and item count.
 */
class Album2(
    private val id: String?,
    private val coverUri: Uri?,
    private val displayName: String?,
    private var count: Int
) {
    /** The aggregate folder that holds every item, not one bucket. */
    val isMultiple: Boolean
        get() = ALBUM_ID_ALL == id

    fun getId(): String? = id

    fun getCoverUri(): Uri? = coverUri

    fun getDisplayName(context: Context): String? = displayName

    fun itemCount(): Int = count

    /** Clears the item count read from the folder row. */
    fun reset() {
        count = 0
    }

    companion object {
        const val ALBUM_ID_ALL = "-1"
        const val COLUMN_URI = "uri"
        const val COLUMN_COUNT = "count"

        fun fromCursor(cursor: Cursor): Album2 {
            val uriIndex = cursor.getColumnIndex(COLUMN_URI)
            val countIndex = cursor.getColumnIndex(COLUMN_COUNT)
            val uri = if (uriIndex >= 0) cursor.getString(uriIndex) else null
            return Album2(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)),
                if (uri.isNullOrEmpty()) null else Uri.parse(uri),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)),
                if (countIndex >= 0) cursor.getInt(countIndex) else 0
            )
        }
    }
}
