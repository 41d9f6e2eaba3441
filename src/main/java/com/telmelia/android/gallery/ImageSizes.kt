package com.telmelia.android.gallery

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Size
import com.facebook.spectrum.image.ImageSize
import java.io.File

/**
 * Image dimensions and thumbnails read from files and from MediaStore.
 */
object ImageSizes {
    /** The pixel size of an image file, read from its header; 0x0 when it can't be decoded. */
    fun readSize(file: File): Size {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        return Size(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }

    fun toImageSize(size: Size): ImageSize = ImageSize(size.width, size.height)

    /** The path of MediaStore's mini thumbnail of the image, or null when it has none. */
    @Suppress("DEPRECATION")
    fun getThumbnailPath(contentResolver: ContentResolver, imageId: Long): String? {
        MediaStore.Images.Thumbnails.queryMiniThumbnail(
            contentResolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND,
            arrayOf(MediaStore.Images.Thumbnails.DATA)
        )?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}
