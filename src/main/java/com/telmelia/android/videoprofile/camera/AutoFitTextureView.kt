package com.telmelia.android.videoprofile.camera

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl
import java.io.File
import java.io.FileOutputStream

/**
 * Stand-in for the camera preview and recorder view of VideoCameraFragment (the camera, the
 * microphone and the GL encoder are a device). It keeps the recorder's state and, when a recording
 * stops, writes an MP4 file of the recorded length to the save path, as the device would, so that
 * the app's trim, tag and upload code runs on it. The file holds one timed text track.
 */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs) {

    private var cameraId = 0
    private var savePath: String? = null
    private var recordStart = 0L
    private var recordedMillis = 0L
    private var recording = false
    private var paused = false
    private var prepared = false

    fun getCameraId(): Int = cameraId

    fun setSavePath(path: String) {
        savePath = path
    }

    /** Prepares the preview. */
    fun preparePreview() {
        prepared = true
    }

    fun onResume() {
        prepared = true
    }

    /** Starts recording to the save path. */
    fun startRecording() {
        recording = true
        paused = false
        recordedMillis = 0L
        recordStart = System.currentTimeMillis()
    }

    /** Pauses the running recording. */
    fun pauseRecording(pause: Boolean) {
        if (recording && !paused) {
            recordedMillis += System.currentTimeMillis() - recordStart
            paused = true
        }
    }

    /** Resumes a paused recording. */
    fun resumeRecording(pause: Boolean) {
        if (recording && paused) {
            recordStart = System.currentTimeMillis()
            paused = false
        }
    }

    /** Stops recording and writes the clip; does nothing when not recording. */
    fun stopRecording() {
        if (!recording) return
        if (!paused) recordedMillis += System.currentTimeMillis() - recordStart
        recording = false
        paused = false
        savePath?.let { writeClip(File(it), maxOf(recordedMillis, 1000L)) }
    }

    /** Switches between the back (0) and the front (1) camera. */
    fun switchCamera() {
        cameraId = 1 - cameraId
    }

    /** Ends the camera session once the clip is kept. */
    fun endSession() {
        prepared = false
    }

    /** Releases the view. */
    fun release() {
        if (recording) stopRecording()
        prepared = false
    }

    private fun writeClip(file: File, durationMillis: Long) {
        file.parentFile?.mkdirs()
        val track = TextTrackImpl()
        track.subs.add(TextTrackImpl.Line(0L, durationMillis, "clip"))
        val movie = Movie()
        movie.addTrack(track)
        FileOutputStream(file).use { out ->
            DefaultMp4Builder().build(movie).writeContainer(out.channel)
        }
    }
}
