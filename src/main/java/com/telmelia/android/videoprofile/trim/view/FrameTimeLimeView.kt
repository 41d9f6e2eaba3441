/*
 * Fills a horizontal strip with square thumbnails sampled at evenly spaced times from the clip
 * given to setVideoUri. The strip has one tile per view-height of width. Each width change in
 * onSizeChanged calls extractFrames, which clears the list and then does one of two things: in
 * edit mode it fills the slots with a placeholder, and otherwise it hands decoding to a
 * VideoFrameExtractor task. The task builds a fresh list, and updateFrames swaps it into frames on
 * the UI thread before onDraw lays the bitmaps out left to right. setVideoUri does not start
 * sampling itself; frames are taken only on the next width change, and the task reads videoUri
 * when it runs.
 */
package com.telmelia.android.videoprofile.trim.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.telmelia.android.videoprofile.trim.task.UiThreadExecutor
import com.telmelia.android.videoprofile.trim.task.VideoFrameExtractor

/** Renders an evenly-spaced strip of frames sampled from a video. */
class FrameTimeLimeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * A null entry keeps its slot, so onDraw still advances the offset and leaves a gap where no
     * frame was decoded.
     */
    private val frames = ArrayList<Bitmap?>()
    /** Source clip to sample frames from. */
    private var videoUri: Uri? = null

    fun setVideoUri(uri: Uri) {
        videoUri = uri
    }

    private fun extractFrames(width: Int, height: Int) {
        // How many frames are needed to evenly tile the view width.
        val count = Math.ceil(width.toDouble() / height).toInt()
        // Cleared at once, so the old strip disappears until the new frames are swapped in.
        frames.clear()

        if (isInEditMode) {
            // Layout-preview path: reuse a single placeholder bitmap; no video I/O.
            val bitmap = BitmapFactory.decodeResource(resources, android.R.drawable.sym_def_app_icon)
            // Center-cropped to a height x height square to match the tile size, and the same
            // bitmap instance fills every slot.
            val thumb = ThumbnailUtils.extractThumbnail(bitmap!!, height, height)
            for (i in 0 until count) {
                frames.add(thumb)
            }
            return
        }

        // Decode frames in a task; swap the list in on completion.
        VideoFrameExtractor.prepare("", true)
        VideoFrameExtractor.execute(object : VideoFrameExtractor.FrameTask("", 0L, "") {
            override fun run() {
                try {
                    // Frames go into a separate list on the worker, so the view's own list is
                    // changed only on the UI thread.
                    val bitmaps = arrayListOf<Bitmap?>()
                    val retriever = MediaMetadataRetriever()
                    try {
                    retriever.setDataSource(context, videoUri)
                    // METADATA_KEY_DURATION is in milliseconds; convert to us.
                    val durationUs = retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION
                    )?.toLong()?.times(1000)
                    // Evenly spaced sample timestamps across the clip.
                    val frameInterval = durationUs?.div(count) ?: 0L
                    for (i in 0 until count) {
                        // getScaledFrameAtTime exists from API 27; on older versions the full-size
                        // frame is fetched and cropped afterwards. CLOSEST_SYNC returns the
                        // nearest sync frame, so the real timestamp can differ from the requested
                        // one.
                        val frame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            retriever.getScaledFrameAtTime(i * frameInterval,
                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC, height, height)
                        } else {
                            retriever.getFrameAtTime(i * frameInterval,
                                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        }
                        // A null frame is stored as null, so slot i still matches timestamp i.
                        bitmaps.add(if (frame != null) ThumbnailUtils.extractThumbnail(frame,
                                height, height
                        ) else frame)
                    }
                    } finally {
                        // Released in finally, so the retriever is freed even when a frame call
                        // throws.
                        retriever.release()
                    }
                    // Reached only if no step threw; after a failure the list cleared earlier
                    // simply stays empty.
                    updateFrames(bitmaps)
                } catch (t: Throwable) {
                    // extraction failures are ignored
                }
            }
        })
    }

    private fun updateFrames(frames: ArrayList<Bitmap?>) {
        // A zero delay still moves the swap onto the UI thread, where onDraw reads the list.
        UiThreadExecutor.postDelayed("", Runnable {
            this@FrameTimeLimeView.frames.clear()
            this@FrameTimeLimeView.frames.addAll(frames)
            invalidate()
        }, 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        val height = height
        var offset = 0
        // Each slot is height pixels wide, so bitmap i starts at x = i * height, for example 0,
        // 150 and 300 in a view 150 pixels tall.
        for (bitmap in frames) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, offset.toFloat(), 0f, null)
            }
            offset += height
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only re-sample when the width actually changed (e.g. first layout pass).
        if (w != oldw) {
            // A change in height alone keeps the old tiles, which were cropped to the previous
            // height.
            extractFrames(w, h)
        }
    }
}
