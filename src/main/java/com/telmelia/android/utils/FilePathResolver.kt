/*
 * Turns a content or file Uri into a filesystem path or, for some providers, a display name.
 * getFilePath picks a branch by provider authority and then by scheme: document Uris from the
 * external storage, downloads and media providers are resolved from their document id, while other
 * content Uris go through a MediaStore data-column query. The three query helpers share one
 * pattern: project a single column, read it from the first row and close the cursor in finally. A
 * Uri whose scheme is neither content nor file yields null.
 */
package com.telmelia.android.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.telmelia.android.activities.JS
import java.io.File

object FilePathResolver {


    /**
     * Reads the MediaStore data column from the first row matching the selection, returning null
     * when the query gives no cursor or no rows; a null uri throws at the !! before any query, and
     * finally closes the cursor on both return and exception.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = MediaStore.MediaColumns.DATA
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Same single-row query as getDataColumn but reads _display_name with no filter, so it returns
     * the first row's name or null.
     */
    fun getDisplayName(context: Context, uri: Uri?): String? {
        var cursor: Cursor? = null
        val column = "_display_name"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Display-name query that passes the selection through; getFilePath calls it with both
     * selection and selectionArgs null.
     */
    fun getDisplayNameBySelection(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_display_name"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * @param uri The Uri to chid.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to chid.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to chid.
     * @return Whether the Uri authority is MediaProvider.
     */
    fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to chid.
     * @return Whether the Uri authority is Google Photos.
     */
    fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    fun isGoogleDriveDocument(uri: Uri): Boolean {
        return "com.google.android.apps.docs.storage" == uri.authority
    }

    /**
     * Tries three sources in order: a display name joined onto the external storage Download
     * folder, then a raw: document id naming an existing file, then a numeric id looked up in the
     * public downloads table. Example: id raw:/storage/x.pdf becomes /storage/x.pdf and is
     * returned if that file exists.
     */
    private fun getDownloadsDocumentPath(context: Context, uri: Uri): String? {

        val name = getDisplayName(context, uri)
        // Any non-null name returns at once, without checking that such a file exists under
        // Download.
        name?.let {
            return Environment.getExternalStorageDirectory().toString() + "/Download/" + it
        }

        var id = DocumentsContract.getDocumentId(uri)

        if (id.startsWith("raw:")) {
            id = id.replace("raw:".toRegex(), "")
            if (File(id).exists()) {
                return id
            }
        }

        // java.lang.Long.valueOf throws NumberFormatException for a non-numeric id, including a
        // raw: path whose file was not found.
        val contentUri = ContentUris.withAppendedId(
                Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))

        return getDataColumn(context, contentUri, null, null)

    }

    /**
     * Document Uris are handled first by provider, then content scheme, then file scheme; a
     * document Uri from an unlisted authority, or an external-storage id whose type is not
     * primary, falls through to the content-scheme handling.
     */
    fun getFilePath(uri: Uri): String? {
        var selection: String?
        var selectionArgs: Array<String>?

        uri.let {
            // The context comes from JS.getInstance() rather than from a parameter.
            val context = JS.getInstance().applicationContext
            // DocumentProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, it)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(it)) {
                    val docId = DocumentsContract.getDocumentId(it)
                    // Example: id primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, giving
                    // the external storage root plus /DCIM/a.jpg; a primary id with no colon
                    // throws at split[1].
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                } else if (isDownloadsDocument(it)) {
                    return getDownloadsDocumentPath(context, it)
                } else if (isMediaDocument(it)) {
                    // Media ids have the form type:rowId, so image:42 selects the Images table and
                    // queries _id=42.
                    val docId = DocumentsContract.getDocumentId(it)
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]

                    var contentUri: Uri? = null
                    // An unrecognised type leaves contentUri null, and then no path is returned.
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }

                    selection = "_id=?"
                    // split[1] is read before the null check, so an id without a colon throws even
                    // for an unrecognised type.
                    selectionArgs = arrayOf(split[1])

                    if (contentUri == null) {
                        return null
                    }
                    return getDataColumn(context, contentUri, selection, selectionArgs)
                }
            }
            // Clearing the filter makes the content queries below read the first row of the Uri
            // itself.
            selection = null
            selectionArgs = null
            if ("content".equals(it.scheme, ignoreCase = true)) {
                if (isGooglePhotosUri(it))
                    // Google Photos Uris return their last path segment instead of a queried path.
                    return it.lastPathSegment

                if (isGoogleDriveDocument(it))
                    // Drive documents yield a display name, not a filesystem path.
                    return getDisplayNameBySelection(context, it, selection, selectionArgs)

                return getDataColumn(context, it, selection, selectionArgs)

            } else if ("file".equals(it.scheme, ignoreCase = true)) {
                // For file Uris the Uri's own path is returned, with no query.
                return it.path
            }
        }

        return null
    }

}
