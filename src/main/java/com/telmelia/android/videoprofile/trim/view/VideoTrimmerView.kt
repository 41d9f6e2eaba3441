/*
 * Lays out four stacked child views and keeps a start and end position in milliseconds that the
 * range bar's thumb callbacks update and the text label shows. Call setMaxDurationInMs before
 * setVideoURI, because setVideoURI reads maxDurationMs when it sets the first end position. Each
 * thumb event turns a percentage into milliseconds, limits the span to the maximum and redraws the
 * label. Releasing a thumb also seeks playback to the start position. save() hands the current
 * range to a worker thread, and outcomes reach the listener through its callbacks.
 */
package com.telmelia.android.videoprofile.trim.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.videoprofile.trim.task.SeekBarListener
import com.telmelia.android.videoprofile.trim.task.VideoTrimmer
import java.io.File

/**
 * The trim screen's view: the clip, its frame strip and a two-thumb range bar. The range is kept
 * in milliseconds and capped at the maximum duration; save() hands the range to VideoTrimmer on a
 * worker thread and the listener gets the outcome.
 */
class VideoTrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), SeekBarListener {

    private val videoView = VideoView(context)
    private val timeLine = FrameTimeLimeView(context)
    private val rangeBar = SeekBarView(context)
    private val infoView = TextView(context)
    private var listener: TrimEventListener? = null
    private var videoUri: Uri? = null
    private var videoSource = ""
    private var maxDurationMs = 0
    private var durationMs = 0L
    private var startMs = 0L
    private var endMs = 0L

    init {
        orientation = VERTICAL
        // A height of 0 with weight 1 gives the video all the height left after the other three
        // rows wrap their content.
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(timeLine, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(rangeBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(infoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Thumb events from the bar arrive at the SeekBarListener overrides below, which all
        // funnel into onRangeChanged.
        rangeBar.addListener(this)
        // Returning true tells VideoView that the error has been handled, after the listener has
        // been told the clip is incompatible.
        videoView.setOnErrorListener { _, _, _ ->
            listener?.onIncompatibleVideo()
            true
        }
    }

    fun setMaxDurationInMs(maxDuration: Int) {
        maxDurationMs = maxDuration
    }

    fun setOnK4LVideoListener(trimListener: TrimEventListener) {
        listener = trimListener
    }

    fun setVideoSource(source: String) {
        videoSource = source
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        infoView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVideoURI(uri: Uri) {
        videoUri = uri
        timeLine.setVideoUri(uri)
        videoView.setVideoURI(uri)
        durationMs = MediaFileUtils.getVideoDuration(uri.path)
        startMs = 0L
        // The end is capped only when a positive maximum is shorter than the clip. With a maximum
        // of 15000 and a 40000 ms clip, the end is 15000. With a 10000 ms clip, or a maximum of 0,
        // the end is the whole clip.
        endMs = if (maxDurationMs in 1 until durationMs) maxDurationMs.toLong() else durationMs
        showRange()
    }

    /** Trims the chosen range; the listener hears the outcome. */
    fun save() {
        val path = videoUri?.path
        // A missing path or a duration of 0 or less reports an incompatible video and starts no
        // worker.
        if (path == null || durationMs <= 0) {
            listener?.onIncompatibleVideo()
            return
        }
        listener?.onProgressShown()
        videoView.pause()
        // Copied into locals so the worker uses the range as it stood when save() was called.
        val start = startMs
        val end = endMs
        Thread {
            try {
                VideoTrimmer.trim(File(path), start, end, listener, videoSource)
            } catch (e: Exception) {
                // Runs on the worker thread, so the listener receives this callback off the main
                // thread.
                listener?.onTrimError()
            }
        }.start()
    }

    private fun showRange() {
        // Integer division truncates, so 1999 ms shows as 1.
        infoView.text = String.format("%d - %d s", startMs / 1000, endMs / 1000)
    }

    private fun onRangeChanged(thumb: Int, percent: Float) {
        // percent runs from 0 to 100 of the clip. For example, 25 on a 40000 ms clip gives 10000.
        val position = (durationMs * percent / 100f).toLong()
        if (thumb == 0) startMs = position else endMs = position
        // The other end follows the moved thumb. With a maximum of 15000 and an end of 30000,
        // dragging the start to 5000 pulls the end to 20000. Dragging the end thumb instead pulls
        // the start to end minus the maximum.
        if (maxDurationMs > 0 && endMs - startMs > maxDurationMs) {
            if (thumb == 0) endMs = startMs + maxDurationMs else startMs = endMs - maxDurationMs
        }
        showRange()
    }

    override fun onThumbMoveStart(seekBar: SeekBarView, thumb: Int, value: Float) {
        videoView.pause()
    }

    override fun onThumbMoved(seekBar: SeekBarView, thumb: Int, value: Float) {
        onRangeChanged(thumb, value)
    }

    override fun onThumbMoveEnd(seekBar: SeekBarView, thumb: Int, value: Float) {
        onRangeChanged(thumb, value)
        videoView.seekTo(startMs.toInt())
    }

    override fun onThumbPositionChanged(seekBar: SeekBarView, thumb: Int, value: Float) {
        onRangeChanged(thumb, value)
    }
}
