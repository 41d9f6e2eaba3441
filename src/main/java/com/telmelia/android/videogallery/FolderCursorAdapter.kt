/*
 * Adapts a cursor of album rows for a list view, handing all view work to a GalleryItemRenderer.
 * newView asks the renderer for a fresh row, and bindView builds an Album2 from the current cursor
 * row and passes its display name, cover URI and id to the renderer's bindAlbum. The create
 * factory always turns auto-requery on.
 */
package com.telmelia.android.videogallery

import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.cursoradapter.widget.CursorAdapter
import com.telmelia.android.gallery.GalleryItemRenderer
import com.telmelia.android.gallery.model.Album2

class FolderCursorAdapter(
    context: Context?,
    cursor: Cursor?,
    autoRequery: Boolean,
    private val folderItemManager: GalleryItemRenderer
) : CursorAdapter(context, cursor, autoRequery) {


    companion object {
        fun create(
            context: Context?, imageDisplayManager: GalleryItemRenderer,
            cursor: Cursor?
        ): FolderCursorAdapter {


            // The constructor takes the cursor before the renderer, unlike create's parameter
            // order.
            return FolderCursorAdapter(context, cursor,true , imageDisplayManager)
        }

    }


    override fun bindView(view: View, context: Context, cursor: Cursor) {

        // Any exception, including a null name, cover or id failing the !! assertions, is printed
        // and swallowed, so the recycled view keeps whatever it last showed.
        try {
            val album = Album2.fromCursor(cursor)
            folderItemManager.bindAlbum(
                view,
                context,
                cursor,
                album.getDisplayName(context)!!,
                album.getCoverUri()!!,
                album.getId()!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {

        // A null view from the renderer throws here, because CursorAdapter needs a real View for
        // each row.
        return folderItemManager.newView(context, cursor, parent)!!
    }
}
