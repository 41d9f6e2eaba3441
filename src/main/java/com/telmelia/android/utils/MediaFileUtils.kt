/*
 * Groups stateless helpers for media files: deleting files, sorting paths by extension or size,
 * reading video metadata, and turning images into JPEG files. Images copied from a content Uri or
 * downsampled from a path are written under the internal temp directory from getTempDirPath, which
 * clearTempDir later empties. The MediaStore helpers create a DCIM image entry and look up a file
 * path for a content Uri, and take a different route before and from Android Q. Many methods catch
 * their own exceptions and signal failure with null, false or -1 instead of throwing.
 */
package com.telmelia.android.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object MediaFileUtils {

    @JvmStatic
    fun clearTempDir(context: Context) {
        try {
            val tempDir = File(getTempDirPath(context))
            val tempFiles = tempDir.listFiles()

            // listFiles returns null when the directory does not exist yet, so a missing temp
            // directory is treated as already empty.
            if (tempFiles != null) for (file in tempFiles) {
                val deleted = file.delete()
                if (AppLogger.isEnabled()) {
                    AppLogger.log("$deleted==" + file.absolutePath)
                }
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }

    }

    @JvmStatic
    fun deleteFile(context: Context?, filePath: String?) {
        try {
            val file = File(filePath)
            if (file.exists()) {
                val deleted = file.delete()
                if (AppLogger.isEnabled()) {
                    AppLogger.log("$deleted==" + file.absolutePath)
                }
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }

    }

    @JvmStatic
    fun getFileExtension(filename: String?): String? {
        if (filename == null) return null
        try {
            return filename.substring(filename.lastIndexOf(".") + 1)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    @JvmStatic
    fun getVideoDuration(path: String?): Long {
        var duration = (-1).toLong()
        try {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(path)

                // A missing or non-numeric duration leaves -1, as does an IllegalArgumentException
                // caught below.
                val videoLengthInMilliSecond = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                duration = videoLengthInMilliSecond?.toLongOrNull() ?: -1
            } finally {
                // The retriever is released even when reading the metadata fails.
                mmr.release()
            }
        } catch (th: IllegalArgumentException) {
        }

        return duration
    }

    @JvmStatic
    fun resolveImagePath(sourcePath: String?, sourceType: String, context: Context): String? {
        var image: String? = null
        try {
            if (sourceType.equals("googlePics", ignoreCase = true)) {
                image = saveUriAsJpeg(context, Uri.parse(sourcePath))
            } else {
                image = File(sourcePath).path
            }
        } catch (e: Exception) {
        }

        return image
    }

    @JvmStatic
    fun insertImageUri(context: Context): Uri? {
        val imageName = "Image_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpeg"
        var uri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Images.Media.TITLE, context.getString(R.string.app_name))
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/")
                uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } catch (e: Exception) {
                AppLogger.error(e)
                uri = null
            }

        } else {
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imageName)
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, context.getString(R.string.app_name))
            values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
        return uri
    }

    @JvmStatic
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String {
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri!!, proj, null, null, null)
            val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(columnIndex)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
    }

    @JvmStatic
    fun isUnrestrictedFile(filePath: String?): Boolean {
        return acceptsAnySize(File(filePath).length())
    }

    fun isFileWithin5Mb(filePath: String?): Boolean {
        // File.length() is 0 for a missing file, so a missing path counts as within the limit.
        val file = File(filePath)
        return isWithin5Mb(file.length())
    }

    @JvmStatic
    fun isFileWithin6Mb(filePath: String?): Boolean {
        return isWithin6Mb(File(filePath).length())
    }

    private fun acceptsAnySize(fileSize: Long): Boolean {
        // Always accept the file regardless of size
        return true
    }

    @JvmStatic
    fun isLargerThan3Mb(fileSize: Long): Boolean {
        // 3 * 1024 * 1024 = 3,145,728 bytes, and the comparison is strict, so a file of exactly
        // that size is not larger.
        return fileSize > 3 * 1024 * 1024 // 3 MB threshold
    }

    fun isWithin5Mb(fileSize: Long): Boolean {
        // The limit is 5,242,880 bytes inclusive, so a file of exactly that size passes.
        return fileSize <= 5 * 1024 * 1024 // 5 MB threshold
    }

    private fun isWithin6Mb(fileSize: Long): Boolean {
        // The limit is 6,291,456 bytes inclusive.
        return fileSize <= 6 * 1024 * 1024 // 6 MB threshold
    }

    @JvmStatic
    fun isMp4File(path: String?): Boolean {
        val extension = getFileExtension(path)
        if (TextUtils.isEmpty(extension)) return false
        val fileExts = arrayOf("mp4")
        val fileExt = extension!!.lowercase(Locale.getDefault())
        for (i in fileExts.indices) {
            if (fileExt.equals(fileExts[i], true)) return true
        }
        return false
    }

    @JvmStatic
    fun hasVideo(context: Context?, videoPath: String?): Boolean {
        AppLogger.debug("VP ", videoPath)
        try {
            val file = File(videoPath!!)
            if (file.exists()) {
                val retriever = MediaMetadataRetriever()
                val hasVideo = try {
                    retriever.setDataSource(context, Uri.fromFile(file))
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)
                } finally {
                    retriever.release()
                }
                return "yes".equals(hasVideo, ignoreCase = true)
            }
        } catch (e: Exception) {
        }

        return false
    }

    @JvmStatic
    fun isJpegOrPngFile(path: String?): Boolean {
        val extension = getFileExtension(path)
        if (extension != null) {
            val fileExt = extension.lowercase(Locale.getDefault())
            val fileExts = arrayOf(ImageExtension.JPG.extension, ImageExtension.JPEG.extension, ImageExtension.PNG.extension)
            for (element in fileExts) {
                if (fileExt == element) return true
            }
        }
        return false
    }

    @JvmStatic
    fun isImageFile(fileName: String): Boolean {
        var isImage = true
        try {
            var updatedPath = fileName
            if (fileName.contains("?")) {
                updatedPath = updatedPath.substring(0, updatedPath.indexOf("?"))
            }

            val extension = getFileExtension(updatedPath) ?: return false
            val fileExt = extension.lowercase(Locale.getDefault())
            val fileExts = arrayOf("jpg", "jpeg", "png")

            for (element in fileExts) {
                // Matching is exact, so an extension such as "xjpg" does not count as an image.
                if (fileExt == element) return true
            }
            isImage = false

        } catch (e: Exception) {
            // The exception is reported through the tracking logger and is not rethrown.
            JS.getInstance().factory.trackingLogger.logException(e)
        }

        return isImage
    }

    @JvmStatic
    fun saveUriAsJpeg(context: Context, uri: Uri?): String? {
        val tempDir = File(getTempDirPath(context))
        tempDir.mkdirs()
        // The name has one-second resolution, so a numbered suffix is added when a file of that
        // name already exists.
        val file = "Image_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpeg"

        var destination = File(tempDir, file)
        var index = 1
        while (destination.exists())
            // The suffix grows from 1, so later clashes give names ending "_1.jpeg", "_2.jpeg" and
            // so on.
            destination = File(tempDir, file.removeSuffix(".jpeg") + "_" + index++ + ".jpeg")

        try {
            val input = context.contentResolver.openInputStream(uri!!)
            if (input != null) {
                val bitmap = input.use { BitmapFactory.decodeStream(it) }
                // A null decode result returns null before the output file is created.
                if (bitmap == null) return null
                val out = FileOutputStream(destination)
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                } finally {
                    out.close()
                }

                return destination.path
            }
        } catch (ignored: FileNotFoundException) {
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            return null
        } catch (e: Exception) {
            return null
        }

        return null
    }

    @JvmStatic
    fun saveBitmapAsJpeg(context: Context, srcPath: String?): String? {
        val tempDir = File(getTempDirPath(context))
        tempDir.mkdirs()
        val file = "Image_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpeg"

        val destination = File(tempDir, file)
        if (destination.exists())
            destination.delete()

        try {
            val bitmap = decodeSampledBitmap(srcPath) ?: return null
            val out = FileOutputStream(destination)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()

        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return destination.path
    }

    fun decodeSampledBitmap(path: String?): Bitmap? {
        // Takes two passes over the file. The first reads only the dimensions, and the second
        // decodes pixels with the chosen sample size. Failures are printed and yield null.
        var bitmap: Bitmap? = null
        val file = File(path)
        val bounds = BitmapFactory.Options()
        var factor: Int
        bounds.inJustDecodeBounds = true

        try {
            val stream = FileInputStream(file)
            BitmapFactory.decodeStream(stream, null, bounds)
            stream.close()

            // Power-of-two sample size so the longer side comes down to about 1024 px
            if (bounds.outHeight > 1024 || bounds.outWidth > 1024) {
                // For example, a 4000x3000 image gives log(1024/4000)/log(0.5) ≈ 1.97, which
                // rounds to 2, so the factor is 4 and the decode is about 1000x750. A side of
                // exactly 2048 gives factor 2.
                factor = Math.pow(2.0, Math.round(Math.log(1024 / Math.max(bounds.outHeight, bounds.outWidth).toDouble())
                        / Math.log(0.5)).toDouble()).toInt()
            } else
                factor = 1

            val optionsDecode = BitmapFactory.Options()
            optionsDecode.inSampleSize = factor
            val streamSample = FileInputStream(file)
            bitmap = BitmapFactory.decodeStream(streamSample, null, optionsDecode)
            streamSample.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    fun normalizePath(path: String?): String? {
        // A null path makes the File constructor throw, which yields null; otherwise the path
        // comes back in File's normalized form.
        var outPath: String? = null
        try {
            val file = File(path)
            outPath = file.path

        } catch (e: Exception) {
        }

        return outPath
    }

    fun getTempDirPath(context: Context): String {
        // The temp directory is shared by clearTempDir, saveUriAsJpeg and saveBitmapAsJpeg.
        return context.filesDir.toString() + File.separator + "temp"
    }

    fun createVideoFile(): File? {
        // The name uses epoch milliseconds, so two calls in the same millisecond get the same
        // file.
        val calendar = Calendar.getInstance()
        val videoFile = "Video_" + calendar.getTimeInMillis() + ".mp4"
        val dir: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the file goes under the app-specific external Movies directory;
            // earlier versions use a "js" folder in the public Movies directory.
            dir = File(JS.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "js")
            if (dir.exists() || dir.mkdirs()) return File(dir, videoFile)
        } else {
            dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/js")
            if (dir.exists() || dir.mkdirs()) return File(dir, videoFile)
        }
        // Null means the directory neither existed nor could be created.
        return null
    }

    /**
     * Values are lowercase so that isJpegOrPngFile can compare them with the lowercased extension.
     */
    enum class ImageExtension(var extension: String) {
        JPG("jpg"),
        JPEG("jpeg"),
        PNG("png")
    }

    /**
     * Accepts jpg, jpeg and pdf in any case; png is rejected here.
     */
    fun isJpgOrPdfFile(path: String?): Boolean {
        val extension = getFileExtension(path)
        if (TextUtils.isEmpty(extension)) return false
        val fileExts = arrayOf("jpg", "jpeg", "pdf")
        val fileExt = extension!!.lowercase(Locale.getDefault())
        for (i in fileExts.indices) {
            if (fileExt.equals(fileExts[i], ignoreCase = true)) return true
        }
        return false
    }
}
