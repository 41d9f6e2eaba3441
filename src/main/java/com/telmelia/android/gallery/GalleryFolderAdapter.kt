/*
 * Adapts a cursor of albums for a CursorAdapter list by passing both row creation and binding to a
 * GalleryItemRenderer. For each row, the cursor is turned into an Album2, and its display name,
 * cover path and item count go to bindFolder.
 */
package com.telmelia.android.gallery

import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import com.telmelia.android.gallery.model.Album2

class GalleryFolderAdapter(context: Context?, c: Cursor?, autoRequery: Boolean, private var renderer: GalleryItemRenderer?) :
    CursorAdapter(context, c, autoRequery) {

    companion object {}

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // Built outside the try, so a cursor that Album2 cannot read makes bindView throw instead
        // of logging.
        val album :Album2 = Album2.fromCursor(cursor)
        try{
            var path = ""
            val coverUri = album.getCoverUri()
            // When there is no cover URI, or the URI has no path, the renderer receives an empty
            // path string.
            if (coverUri != null) {
                path = coverUri.path ?:""
            }

            val name = album.getDisplayName(context)
            // Both the renderer and the display name must be non-null; otherwise the !! throws,
            // the error is only logged, and this call leaves the row unbound.
            renderer!!.bindFolder(view,context,cursor, name!!, path, album.itemCount())
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        // The renderer's own row carries the holder tag that its bindFolder reads.
        return renderer!!.newView(context, cursor, parent)
    }
}
