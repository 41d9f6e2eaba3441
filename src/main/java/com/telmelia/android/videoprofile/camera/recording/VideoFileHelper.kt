/*
 * Builds file paths for recorded videos in a Movies subfolder named Folder, and provides
 * formatting, deletion and value-scaling helpers. On API 29 and later the folder sits in the app's
 * external files directory; on older versions it is in the shared public Movies directory.
 */
package com.telmelia.android.videoprofile.camera.recording

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import java.util.concurrent.TimeUnit

object VideoFileHelper {

    val placeholderText: String get() ="0"

    private val lowerBound = -2
    private val upperBound = 2
    private fun lerp(a: Int, b: Int, t: Float): Float {
        return a + t * (b - a)
    }

    // Interpolates between [lowerBound] and [upperBound] between 0 and 100.
    fun scaleToRange(value: Int): Int{
        // Maps 0..100 onto -2..2 and truncates toward zero: 0 gives -2, 25 gives -1, 30 gives -0.8
        // and so 0, and 100 gives 2. Inputs are not clamped, so 150 gives 4.
        return lerp(lowerBound, upperBound, value.div(100f)).toInt()
    }

    /**
     * Names the file with the current epoch milliseconds, creates the folder if it is missing, and
     * returns an empty string when mkdirs fails.
     */
    fun createVideoFilePath(context: Context?): String {
        val videoFileName = "video_" + System.currentTimeMillis() + ".mp4"
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val folder = File(context?.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Folder")
            var success = true
            if (!folder.exists()) {
                success = folder.mkdirs()
            }
            return if (success) {
                val videoFile = File(folder, videoFileName)
                videoFile.absolutePath
            } else {
                ""
            }
        } else{
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/Folder")
            var success = true
            if (!folder.exists()) {
                success = folder.mkdirs()
            }
            return if (success) {
                val videoFile = File(folder, videoFileName)
                videoFile.absolutePath
            } else {
                ""
            }
        }
    }

    /**
     * Same folder logic as createVideoFilePath, but with a file name chosen by the caller.
     */
    fun buildFilePath(context: Context?, videoFileName: String): String {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val folder = File(context?.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Folder")
            var success = true
            if (!folder.exists()) {
                success = folder.mkdirs()
            }
            return if (success) {
                val videoFile = File(folder, videoFileName)
                videoFile.absolutePath
            } else {
                ""
            }
        } else{
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/Folder")
            var success = true
            if (!folder.exists()) {
                success = folder.mkdirs()
            }
            return if (success) {
                val videoFile = File(folder, videoFileName)
                videoFile.absolutePath
            } else {
                ""
            }
        }
    }

    /**
     * Gives whole minutes, then the seconds left after them: 125000 ms gives "02 :05 ", with the
     * format's space before the colon and after the seconds.
     */
    fun formatDuration(duration: Long): String {
        return String.format(
            "%02d :%02d ",
            TimeUnit.MILLISECONDS.toMinutes(duration),
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    duration
                )
            )
        )
    }

    /**
     * Returns false for a null path, and otherwise the result of File.delete, which is also false
     * when nothing exists at that path.
     */
    fun deleteFile(filePath: String?): Boolean {
        if (filePath == null) {
            return false
        }
        val file = File(filePath)
        return file.delete()
    }
}
