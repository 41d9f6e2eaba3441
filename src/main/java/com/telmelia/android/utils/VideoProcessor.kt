/*
 * Prepares a video file for upload and reads its dimensions to choose a watermark image.
 * compressAndPrepare and prepareVideo each wrap an emitter class in an RxJava Observable, imported
 * as l; nothing runs until subscription, when the emitter sends an UploadData2 holding a file
 * path, the tag and a flag that is true only on the compressed path. readVideoSize combines width,
 * height and rotation read through MediaMetadataRetriever, and getWatermarkBitmap passes a size
 * through the resolution predicates to pick a drawable, halving it for the two smallest classes.
 */
package com.telmelia.android.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Size
import io.reactivex.Observable as l
import io.reactivex.ObservableEmitter as n
import io.reactivex.ObservableOnSubscribe as o
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.upload.UploadDataClass as UploadData2
import com.vincent.videocompressor.VideoCompress
import java.io.File

object VideoProcessor {


    /**
     * Emits the source path unchanged with flag false; a null tag makes tag!! throw inside
     * subscribe.
     */
    class VideoPassThroughEmitter(private val src: File, private val tag: VideoProfileTag?) : o<UploadData2> {

        override fun subscribe(it: n<UploadData2>) {
            it.onNext(UploadData2(src.absolutePath , tag!!, false))
        }
    }

    /**
     * Starts medium compression from src into dst on each subscription; results arrive later
     * through the listener, not from subscribe itself.
     */
    class CompressVideoEmitter(private val src: File, private val dst: File?, private val tag: VideoProfileTag?) : o<UploadData2> {

        override fun subscribe(emitter: n<UploadData2>) {
            VideoCompress.compressVideoMedium(src.absolutePath, dst?.absolutePath, object : VideoCompress.CompressListener {
                override fun onStart() {
                }

                override fun onSuccess() {
                    // Size is logged in whole MiB by integer division, so 5,500,000 bytes logs 5;
                    // a null dst logs 0.
                    Logger2.info("VP", "FILE SIZE after compress " + (dst?.length() ?: 0L) / 1048576)
                    // With a null dst, success emits nothing.
                    dst?.let {
                        emitter.onNext(UploadData2( it.absolutePath, tag!! ,  true))
                    }
                }

                override fun onFail() {
                    // The file at dst is deleted and the exception reported to the crash reporter
                    // before the subscriber receives the error.
                    MediaFileUtils.deleteFile(AppContextProvider.getContext(), dst?.path)
                    JS.getInstance().factory.crashReporter.logException(Exception("Video Compress Exception"))
                    emitter.onError(Exception("Try Again"))
                }

                override fun onProgress(progress: Float) {
                }
            })

        }
    }

    /**
     * Logs the source size first; each subscription to the returned Observable starts its own
     * compression.
     */
    fun compressAndPrepare(src: File, dst: File?, tag: VideoProfileTag?) : l<UploadData2> {
        Logger2.info("VP", "FILE SIZE before compress " + src.length() / 1048576)
        return l.create(CompressVideoEmitter(src, dst, tag))
    }

    /**
     * Logs the size and returns an Observable that hands the source file on without compressing
     * it.
     */
    fun prepareVideo(src: File, dst: File?, tag: VideoProfileTag?) : l<UploadData2> {
        Logger2.info("VP", "FILE SIZE  " + src.length() / 1048576)
        return l.create(VideoPassThroughEmitter(src, tag))
    }

    @JvmStatic
    fun readVideoSize(path: String?): Size {
        val retriever = MediaMetadataRetriever()
        val width: Int
        val height: Int
        try {
            retriever.setDataSource(path)
            width = retriever.extractMetadata(18).toInt()
            height = retriever.extractMetadata(19).toInt()
        } finally {
            retriever.release()
        }

        // Rotated videos report their dimensions swapped
        val size: Size
        when(getVideoRotation(path)){
            90,270 -> size = Size(height, width)
            else -> {
                size = Size(width, height)
            }
        }

        return size
    }

    /**
     * Opens the file again with its own retriever and returns metadata key 24 as an int, releasing
     * the retriever even if parsing throws.
     */
    fun getVideoRotation(path : String?) : Int{
        val retriever = MediaMetadataRetriever()
        val rotation = try {
            retriever.setDataSource(path)
            retriever.extractMetadata(24).toInt()
        } finally {
            retriever.release()
        }

        return  rotation
    }

    @JvmStatic
    fun getWatermarkBitmap(size: Size?): Bitmap {

        var bitmapResourceId : Int
        val bitmap : Bitmap

        if (is4kResolution(size)){
            Logger2.debug("bitmap", "xxhdpi")
            bitmapResourceId = R.drawable.video_watermark_por_xxhdpi
            bitmap = BitmapFactory.decodeResource(AppContextProvider.getContext().resources, bitmapResourceId)
            return bitmap
        }
        else if (isFhdResolution(size)){
            Logger2.debug("bitmap", "xhdpi")
            bitmapResourceId = R.drawable.video_watermark_por_xhdpi
            bitmap = BitmapFactory.decodeResource(AppContextProvider.getContext().resources, bitmapResourceId)
            return bitmap
        }
        else if (isHdResolution(size)){
            Logger2.debug("bitmap", "hdpi")
            bitmapResourceId = R.drawable.video_watermark_por_hdpi
            bitmap = BitmapFactory.decodeResource(AppContextProvider.getContext().resources, bitmapResourceId)
            return bitmap
        }
        else if(is360pResolution(size)){
            Logger2.debug("bitmap", "mdpi")
            bitmapResourceId = R.drawable.video_watermark_por_mdpi
            bitmap = BitmapFactory.decodeResource(AppContextProvider.getContext().resources, bitmapResourceId)
            return bitmap
        }
        else if(is240pResolution(size)){
            Logger2.debug("bitmap", "mdpi/2")
            bitmapResourceId = R.drawable.video_watermark_por_mdpi
            bitmap = BitmapFactory.decodeResource(AppContextProvider.getContext().resources, bitmapResourceId)
            // Both dimensions are halved by integer division, with filtering off.
            return Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)

        }
        else{
            Logger2.debug("bitmap", "ldpi")
            bitmapResourceId = R.drawable.video_watermark_por_ldpi
            bitmap = BitmapFactory.decodeResource(AppContextProvider.getContext().resources, bitmapResourceId)
            return Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)

        }
    }

    /**
     * Each predicate needs both sides to exceed its thresholds strictly, in either orientation,
     * and returns false for a null size.
     */
    fun isFhdResolution(size: Size?): Boolean {
        size?.let {
            if ((it.width > 1920 && it.height > 1080) || (it.height > 1920 && it.width > 1080))
                return true
        }
        return false
    }

    fun isHdResolution(size: Size?): Boolean {
        size?.let {
            if ((it.width > 1280 && it.height > 720) || (it.height > 1280 && it.width > 720))
                return true
        }
        return false
    }

    fun is240pResolution(size: Size?): Boolean {
        size?.let {
            if ((it.width > 432 && it.height > 240) || (it.height > 432 && it.width > 240))
                return true
        }
        return false
    }

    fun is360pResolution(size: Size?): Boolean {
        size?.let {
            if ((it.width > 640 && it.height > 360) || (it.height > 640 && it.width > 360))
                return true
        }
        return false
    }

    fun is4kResolution(size: Size?): Boolean {
        size?.let {
            if ((it.width > 3840 && it.height > 2160) || (it.height > 3840 && it.width > 2160))
                return true
        }
        return false
    }

}
