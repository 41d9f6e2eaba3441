/*
 * Shows media rows from a cursor in a grid. Each row is turned into a MediaItem2, and its URI is
 * passed to a GalleryItemBinder, which also creates the cell views. Instances come only from
 * create, and auto-requery is always on.
 */
package com.telmelia.android.gallery

import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.cursoradapter.widget.CursorAdapter
import com.telmelia.android.gallery.model.MediaItem2

class ImageGridAdapter private constructor(
    context: Context,
    c: Cursor?,
    private val imageDisplayManager: GalleryItemBinder
) : CursorAdapter(context, c, true) {

    override fun bindView(view: View, context: Context, c: Cursor) {
        try {
            val item = MediaItem2.fromCursor(c)
            // A row whose item has no URI throws here. The catch only prints the error, so that
            // view is left unbound.
            imageDisplayManager.bindView(view, context, c, item.uri!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun newView(context: Context, c: Cursor, viewGroup: ViewGroup): View {
        return imageDisplayManager.newView(context, c, viewGroup)!!
    }

    companion object {
        fun create(
            context: Context,
            imageDisplayManager: GalleryItemBinder,
            c: Cursor?
        ): ImageGridAdapter {
            return ImageGridAdapter(context, c, imageDisplayManager)
        }
    }
}
