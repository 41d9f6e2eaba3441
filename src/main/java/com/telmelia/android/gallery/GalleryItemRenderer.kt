/*
 * Supplies rows for gallery lists: newView creates a row, bindFolder fills a folder row, and
 * bindAlbum fills an album row with an item Uri and an image path.
 */
package com.telmelia.android.gallery

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup

interface GalleryItemRenderer {
    fun newView(context: Context, cursor: Cursor, parent: ViewGroup) : View
    /**
     * GalleryFolderAdapter passes an empty path here when the album has no cover.
     */
    fun bindFolder(view:View,context: Context, cursor: Cursor,name:String,path:String, count :Int)
    fun bindAlbum(view:View,context: Context, cursor: Cursor,name:String,id:Uri,imagePath:String)

}
