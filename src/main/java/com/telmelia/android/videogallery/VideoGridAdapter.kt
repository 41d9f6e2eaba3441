/*
 * Shows a cursor of video rows in a grid by handing view creation and binding to a
 * GalleryItemBinder. Each row is read into a MediaItem2 and its uri goes to the binder. The
 * adapter can only be built through create, and it is registered to requery when the cursor's data
 * changes.
 */
package com.telmelia.android.videogallery

import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.cursoradapter.widget.CursorAdapter
import com.telmelia.android.gallery.GalleryItemBinder
import com.telmelia.android.gallery.model.MediaItem2

internal class VideoGridAdapter
 private constructor(
    context: Context,
    cursor: Cursor?,

    /**
     * `
     *     Handles the display of image items.
     * `
     */
    private val displayManager: GalleryItemBinder) : CursorAdapter(context, cursor, true) {

    // If reading the row fails or its uri is null, the exception is only printed, so a recycled
    // view keeps whatever an earlier bind left in it.
    override fun bindView(view: View, context: Context, cursor: Cursor) {
        try {
            val mediaItem = MediaItem2.fromCursor(cursor)
            displayManager.bindView(view, context, cursor, mediaItem.uri!!)
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    override
 fun newView(context: Context, cursor: Cursor, viewGroup: ViewGroup): View {
        // A null view from the binder throws here rather than reaching the list.
        return displayManager.newView(context, cursor, viewGroup)!!
    }

    companion object {

         /**
          * A null cursor is allowed and gives an empty adapter until a cursor is set.
          */
         fun create(context: Context, imageDisplayManager: GalleryItemBinder, cursor: Cursor?): VideoGridAdapter {
            return VideoGridAdapter(context, cursor, imageDisplayManager)
        }
    }

}
