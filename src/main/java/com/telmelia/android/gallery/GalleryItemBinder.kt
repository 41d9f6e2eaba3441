/*
 * Defines a two-step row contract for cursor-backed lists: newView creates a row, and bindView
 * fills it from the cursor together with an item Uri.
 */
package com.telmelia.android.gallery

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup

interface GalleryItemBinder {
    fun newView(context: Context, cursor: Cursor, parent: ViewGroup) : View
    fun bindView(view:View, context: Context, cursor: Cursor,uri:Uri)
}
