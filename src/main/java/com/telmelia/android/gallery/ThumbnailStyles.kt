package com.telmelia.android.gallery

import android.net.Uri
import android.provider.MediaStore

/**
 * The kind of media a gallery screen lists: its MediaStore table.
 */
enum class ThumbnailStyles(val contentUri: Uri) {
    IMAGE(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
    VIDEO(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

    companion object {
        fun forImage(): ThumbnailStyles = IMAGE

        fun forVideo(): ThumbnailStyles = VIDEO
    }
}
