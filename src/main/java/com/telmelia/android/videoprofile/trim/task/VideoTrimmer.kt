/*
 * Trims an MP4 to a start/end window whose length is capped by the session's maximum duration, and
 * watermarks the result when the clip comes from the gallery. trim builds a timestamped
 * destination path and passes it to trimVideo. If the window starts at zero and reaches the clip's
 * end, no cut is made. Otherwise mp4parser snaps the times to sync samples, crops each track by
 * sample index and writes the result to a temporary file. Gallery clips then go through
 * addWatermark, whose WatermarkCallback reports the final path to the listener. Failures are sent
 * to the crash reporter and shown through listener.showError.
 */
package com.telmelia.android.videoprofile.trim.task

import com.coremedia.iso.boxes.Container
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.switchmaps.Anchor
import com.telmelia.android.switchmaps.watermark.FrameTransform
import com.telmelia.android.switchmaps.ScaleType
import com.telmelia.android.switchmaps.watermark.WatermarkProcessor
import com.telmelia.android.utils.AppContextProvider
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.utils.VideoProcessor
import com.telmelia.android.videoprofile.camera.recording.VideoFileHelper
import com.telmelia.android.videoprofile.tagselection.models.FileSource
import com.telmelia.android.videoprofile.trim.view.TrimEventListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.LinkedList
import java.util.Locale

object VideoTrimmer {

    private val oneDpInPx = AppContextProvider.dpToPx(1)
    private val defaultQuality = ScreenUtils.getScreenWidth()
    /**
     * Read again on every access, so a changed session limit applies to the next trim. The value
     * is multiplied by 1000 so it can be compared with millisecond times.
     */
    private val maxTrimMillis: Long
        get() = JS.getInstance().factory.userSessionStore.getMaxVideoDuration() * 1000L

    private fun isWithinLimit(startTime: Long, endTime: Long): Boolean {
        val remainingValue = endTime - startTime
        return remainingValue <= maxTrimMillis
    }

    /**
     * The result always equals startTime + maxTrimMillis. For example, start 2000, end 40000 and
     * limit 30000 give diff 8000 and a new end of 32000.
     */
    private fun clampEndTime(startTime: Long, endTime: Long): Long {
        val trimLength = endTime - startTime
        val diff = trimLength - maxTrimMillis
        return endTime - diff
    }

    // Snaps a time to a sync sample: the first one after it when next is true, otherwise the one before it
    private fun findSyncSampleTime(track: Track, timeInSeconds: Double, next: Boolean): Double {
        val syncSamples = track.syncSamples
        val syncSamplesTimes = DoubleArray(syncSamples.size)

        var currentTime = 0.0
        var previous = 0.0
        // Counts from 1 to match the sample numbering of the MP4 sync sample table that
        // binarySearch looks up.
        var syncSampleIndex: Long = 0

        for (i in track.sampleDurations.indices) {
            val delta = track.sampleDurations[i]
            syncSampleIndex++
            if (Arrays.binarySearch(track.syncSamples, syncSampleIndex) >= 0) {
                syncSamplesTimes[Arrays.binarySearch(
                    track.syncSamples,
                    syncSampleIndex
                )] = currentTime
            }
            // Durations are in timescale units, so dividing gives seconds; for example, 3003 at a
            // timescale of 90000 is about 0.0334 s.
            currentTime += delta.toDouble() / track.trackMetaData.timescale
        }

        // With sync times [0, 2, 4] and a time of 3, this returns 2 going back and 4 going
        // forward. A time of exactly 2 stays at 2 going back but moves to 4 going forward. Any
        // time at or past 4 returns 4 in both directions.
        for (timeOfSyncSample in syncSamplesTimes) {
            if (timeOfSyncSample > timeInSeconds) {
                return if (!next) previous else timeOfSyncSample
            }
            previous = timeOfSyncSample
        }
        return syncSamplesTimes[syncSamplesTimes.size - 1]
    }

    private fun trimVideo(
        src: File,
        dest: File,
        startTime: Long,
        endTime: Long,
        listener: TrimEventListener?,
        fileSource: String
    ) {
        val tempName = VideoFileHelper.createVideoFilePath(JS.getInstance().applicationContext)
        val resultFile = File(tempName)
        // A window longer than the limit is shortened at its end, and the start is kept.
        val trimEndTime = if (isWithinLimit(startTime, endTime)) {
            endTime
        } else {
            clampEndTime(startTime, endTime)
        }
        AppLogger.log("trim time corr", " " + (trimEndTime - startTime) / 1000)
        // Minutes since the epoch, used only for the elapsed-time log after writing.
        val systemTime = System.currentTimeMillis() / (1000 * 60.0)

        var start = startTime / 1000.0
        val duration = MediaFileUtils.getVideoDuration(src.absolutePath)
        var end = trimEndTime / 1000.0
        // Starting at zero and ending at or past the reported duration means the whole clip is
        // kept, so nothing is cut.
        if (trimEndTime >= duration && startTime == 0L) {
            if (FileSource.GALLERY.name.equals(fileSource, ignoreCase = true)) {
                try {
                    addWatermark(src, dest, listener, false)
                } catch (ex: Exception) {
                    JS.getInstance().factory.crashReporter.logException(Exception("Trimming Failed", ex))
                    // A null listener makes this call, and the other listener calls below, throw.
                    listener!!.showError(
                        AppContextProvider.getContext().resources.getString(
                            R.string.something_went_wrong_pic)
                    )
                }
            } else {
                // Non-gallery full clips are returned at their source path, with no copy.
                listener!!.onTrimFinished(src.absolutePath)
            }
        } else {
            var dataSource: FileDataSourceImpl? = null
            try {
                dataSource = FileDataSourceImpl(src.absolutePath)
                val video = MovieCreator.build(dataSource)
                val tracks = video.tracks
                // The track list is emptied so that only the cropped versions are added back.
                video.tracks = LinkedList<Track>()
                var startTimeCorrected = false
                for (track in tracks) {
                    // Only one track with sync samples is supported, and a second one throws into
                    // the catch below. The start snaps back and the end snaps forward, so the kept
                    // window can be wider than requested.
                    if (track.syncSamples != null && track.syncSamples.size > 0) {
                        if (startTimeCorrected) {
                            val message =
                                "The startTime has already been corrected by another track with SyncSample. Not Supported."
                            throw RuntimeException(
                                message
                            )
                        }
                        // The snapped start and end are then used to crop every track, including
                        // tracks without sync samples.
                        start = findSyncSampleTime(track, start, false)
                        end = findSyncSampleTime(track, end, true)
                        startTimeCorrected = true
                    }
                }
                for (track in tracks) {
                    var currentSample: Long = 0
                    var currentTime = 0.0
                    var lastTime = -1.0
                    var startSample = -1L
                    var endSample = -1L

                    // After the loop, startSample is the last sample starting at or before start,
                    // and endSample the same for end. With 1 s samples, start 2.0 and end 4.0 give
                    // 2 and 4. The currentTime > lastTime test stops a zero-duration sample from
                    // moving either index.
                    for (i in track.sampleDurations.indices) {
                        val sample = track.sampleDurations[i]
                        if (currentTime > lastTime && currentTime <= start) {
                            // current sample is still before the new starttime
                            startSample = currentSample
                        }
                        if (currentTime > lastTime && currentTime <= end) {
                            // current sample is still before the new endtime
                            endSample = currentSample
                        }
                        lastTime = currentTime
                        currentTime += sample.toDouble() / track.trackMetaData.timescale
                        currentSample++
                    }
                    video.addTrack(AppendTrack(CroppedTrack(track, startSample, endSample)))
                }


                val out: Container = DefaultMp4Builder().build(video)
                // use closes the stream even if writing fails.
                FileOutputStream(resultFile).use { fos ->
                    val fc = fos.channel
                    out.writeContainer(fc)
                }

                AppLogger.log("Time: ", "Total time to Trim: " + (System.currentTimeMillis() / (1000*60.0) - systemTime))


                if (FileSource.GALLERY.name.equals(fileSource, ignoreCase = true)) {
                    try {
                        // Passing trimmed as true makes the callback delete this intermediate file
                        // once watermarking completes.
                        addWatermark(resultFile, dest, listener, true)
                    } catch (e: IOException) {
                        MediaFileUtils.deleteFile(AppContextProvider.getContext(), resultFile.absolutePath)
                        listener!!.showError(AppContextProvider.getContext().resources.getString(R.string.something_went_wrong_pic))
                    }

                } else {
                    listener!!.onTrimFinished(resultFile.absolutePath)
                }
            } catch (e: Exception) {
                JS.getInstance().factory.crashReporter.logException(Exception("Trimming Failed Time", e))
                MediaFileUtils.deleteFile(AppContextProvider.getContext(), resultFile.absolutePath)
                listener!!.showError(AppContextProvider.getContext().resources.getString(R.string.something_went_wrong_pic))
            } finally {
                // The data source is closed on both success and failure.
                dataSource?.close()
            }
        }
    }

    private fun addWatermark(src: File, dest: File, listener: TrimEventListener?,
                             trimmed: Boolean) {
        val size = VideoProcessor.readVideoSize(src.absolutePath)
        val frameTransform = FrameTransform(
            1.0f, 0.0f, 0.0f,
            0.0f, size.width.toFloat(), size.height
            .toFloat()
        )
        val watermarkBitmap = VideoProcessor.getWatermarkBitmap(size)
        val watermarkProcessor = WatermarkProcessor(src.absolutePath, dest.absolutePath)
        watermarkProcessor.anchor = Anchor(watermarkBitmap, Anchor.Corner.RIGHT_TOP)
        watermarkProcessor.scaleType = ScaleType.CUSTOM
        watermarkProcessor.transform = frameTransform
        // The listener is notified through this callback, not on return from addWatermark.
        watermarkProcessor.callback = WatermarkCallback(trimmed, src, listener, dest)
        watermarkProcessor.start()
    }

    private class WatermarkCallback(private val trimmed: Boolean,
                                    private val src: File, private val listener: TrimEventListener?,
                                    private val dst: File): WatermarkProcessor.Listener{


        override fun onProgress(progress: Double) {
            // leave empty
        }

        override fun onError(e: Exception?) {
            AppLogger.log("Time: ", "failed" )
            JS.getInstance().factory.crashReporter.logException(Exception("WaterMarking Failed", e))
            // On failure the listener gets the un-watermarked input: the trimmed temp file, or the
            // original clip when no cut was made.
            listener!!.onTrimFinished(src.absolutePath)

        }

        override fun onCompleted() {
            // Only the intermediate trimmed file is deleted, never the source clip that was passed
            // to trim.
            if (trimmed) {
                MediaFileUtils.deleteFile(AppContextProvider.getContext(), src.absolutePath)
            }
            listener!!.onTrimFinished(dst.absolutePath)
        }

    }

    /**
     * Integer arithmetic: customMax 100, originalMax 60000 and currentTime 15000 give 15000 * 100
     * / 60000 = 25. An originalMax of zero throws ArithmeticException.
     */
    fun scaleByRatio(customMax: Int, originalMax: Long, currentTime: Long): Long = currentTime * customMax / originalMax

    fun trim(
        file: File,
        startMillis: Long,
        endMillis: Long,
        trimEventListener: TrimEventListener?,
        fileSource: String
    ) {
        // The name has one-second resolution, so two trims started in the same second produce the
        // same destination name.
        val name = ("MP4_JS_" + SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.US
        ).format(Date())) + ".mp4"
        val dest = File(
            VideoFileHelper.buildFilePath(
                JS.getInstance().applicationContext,
                name
            )
        )
        trimVideo(file, dest, startMillis, endMillis, trimEventListener, fileSource)
    }
}
