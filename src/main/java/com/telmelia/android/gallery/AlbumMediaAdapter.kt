/*
 * Adapts a cursor of album rows for a list view: each row is turned into an Album2, and its
 * display name, cover URI and id are handed to the GalleryItemRenderer, which also creates the row
 * views. Any exception while binding a row is printed, and that row is left unbound.
 */
package com.telmelia.android.gallery

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.cursoradapter.widget.CursorAdapter
import com.telmelia.android.gallery.model.Album2

class AlbumMediaAdapter(context: Context?, cursor: Cursor?, autoRequery: Boolean, private var binder: GalleryItemRenderer?) : CursorAdapter(context,cursor,autoRequery) {

    private var idColumnIndex:Int =0;

    companion object{
     private val EXTERNAL_CONTENT_URI=MediaStore.Files.getContentUri("external");

     /**
      * Passes autoRequery as true, so CursorAdapter re-queries the cursor when its content
      * changes.
      */
     fun create(context: Context?, binder: GalleryItemRenderer?, cursor: Cursor?): AlbumMediaAdapter {
         return AlbumMediaAdapter(context, cursor, true, binder)
     }
    }

    override fun bindView(view: View, context: Context, c: Cursor) {
        try{
            var bucket=Album2.fromCursor(c);
            // Reads the row id as a string from the column at idColumnIndex and converts it to
            // Long for the thumbnail lookup. A non-numeric value throws, and the catch below
            // handles it.
            val imageId: String = c.getString(idColumnIndex);
            ImageSizes.getThumbnailPath(context.getContentResolver(),imageId.toLong());
            binder!!.bindAlbum(view,context,c,bucket.getDisplayName(context)!!,bucket.getCoverUri()!!,bucket.getId()!!);

        }catch (e:Exception){
        e.printStackTrace()
        }
    }

    override fun newView(context: Context, c: Cursor, viewGroup: ViewGroup): View {
        return binder!!.newView(context,c,viewGroup)!!
    }
}
