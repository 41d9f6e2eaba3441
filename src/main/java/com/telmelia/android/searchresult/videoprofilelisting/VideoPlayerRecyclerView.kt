/*
 * Turns a vertical RecyclerView of profile cards into a feed with one shared video player, which
 * moves into whichever card is chosen when scrolling settles or when the first tagged child
 * attaches. Attaching reads the card's holder for its album and its saved video index and
 * timestamp, loads every album video as a playlist and seeks there. Player state callbacks then
 * insert the PlayerView, run a 100 ms remaining-time countdown and, at the end of the playlist,
 * hide the player and scroll to the next card. Scrolling or pausing closes a watch span that
 * trackVideoTime passes to the impression listener. Volume level, the pause-all flag and the last
 * play/pause action live in the companion object, so every instance shares them.
 */
package com.telmelia.android.searchresult.videoprofilelisting

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.exoplayer.cache.MediaDataSource
import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL
import com.telmelia.android.impressiontracking.models.TrackingVLInfo
import com.telmelia.android.models.VideoAlbum
import com.telmelia.android.recyclerviewimpl.ImpressionTrackingRecyclerView
import com.telmelia.android.recyclerviewimpl.PublishInfoListener
import com.telmelia.android.searchresult.events.PlayToggleEvent
import com.telmelia.android.searchresult.events.VolumeToggleEvent
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.AppUtils2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One SimpleExoPlayer and one PlayerView serve the whole list; the view fields below from
 * thumbnailView to mediaContainer point into the card that currently holds the player and are
 * rebound by attachPlayerToHolder.
 */
class VideoPlayerRecyclerView : ImpressionTrackingRecyclerView {

    private var player: SimpleExoPlayer? = null
    private var thumbnailView: ImageView? = null
    private var playButton: AppCompatImageView? = null
    private var muteButton: ImageView? = null
    private var durationText: AppCompatTextView? = null
    private var progressContainer: ViewGroup? = null
    private var itemView: View? = null
    private var mediaContainer: FrameLayout? = null
    private var playerView: PlayerView? = null
    /**
     * Read once from the default display in initPlayer and used only by
     * getVisibleVideoSurfaceHeight.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Adapter position of the card last chosen; -1 means none, so the next attach always goes
     * ahead even for the same card.
     */
    private var lastPosition = -1
    /**
     * True while playerView sits inside a card's media container; STATE_READY only calls
     * showPlayer when this is false, which stops the view being added twice.
     */
    private var playerAttached = false
    private val scrollDelayMs = 3000L
    /**
     * One-shot flag: startPlayback reads it and then resets it to false, so setAutoPlay must come
     * before the attach it should affect.
     */
    private var autoPlay = false
    /**
     * Position captured at pause or scroll time; restorePlaybackProgress writes it back into the
     * outgoing holder.
     */
    private var savedPosition = 0L
    private var savedWindowIndex = 0
    /**
     * Taken from the incoming holder and passed to seekTo in startPlayback.
     */
    private var seekPosition = 0L
    private var mediaIndex = 0
    private var volumeControl: VolumeMode? = null
    private var playEndTime = 0L
    private var totalDuration = 0L
    private var playStartTime = 0L
    private var elapsedTime = 0L
    private var autoScrollRunnable: Runnable = AutoScrollRunnable()
    /**
     * Exposes the auto-scroll task so callers can replace it; onScrolled cancels whatever is set
     * here, while releasePlayer and the inbox path use the backing field directly.
     */
    var my_runnable: Runnable
        get() = autoScrollRunnable
        set(value) {
            autoScrollRunnable = value
        }

    private var album: VideoAlbum? = null
    private var holder: VideoProfileViewHolder? = null
    /**
     * Last remaining time written to durationText; it starts null, so the first tick always writes
     * the text.
     */
    private var remainingTime: Long? = null
    /**
     * Non-null while the countdown is scheduled; the runnable reposts itself only while this field
     * is set, so nulling it ends the loop.
     */
    private var progressRunnable: Runnable? = null
    private val volumeClickListener: View.OnClickListener = VolumeClickListener()
    private val playClickListener: View.OnClickListener = PlayClickListener()
    /**
     * Limits attach-on-window to the first tagged child; once set, only scroll-idle picks cards.
     */
    private var initialAttachDone = false
    /**
     * Id of the playlist item now playing, set in onMediaItemTransition; an empty value makes
     * trackVideoTime send nothing.
     */
    private var mediaId = ""
    private var vplListener: PublishInfoListener? = null
    /**
     * True when the current card's tag is the inbox holder type; such cards are prepared but never
     * started automatically.
     */
    private var inboxItem = false

    /**
     * Both constructors build the player here, so it exists before any child attaches.
     */
    constructor(context: Context) : super(context) {
        initPlayer(context)
    }

    constructor(context: Context, set: AttributeSet) : super(context, set) {
        initPlayer(context)
    }

    /**
     * Only acts when the view really is a child of its parent; it unbinds the old card's buttons
     * and, if a video is playing, pauses it and saves its position so the outgoing card keeps its
     * progress.
     */
    private fun detachPlayerView(player: PlayerView?) {
        if (player != null && player.parent != null) {
            val media = player.parent as ViewGroup
            val idx = media.indexOfChild(player)
            if (idx >= 0) {
                media.removeViewAt(idx)
                playerAttached = false
                muteButton?.setOnClickListener(null)
                if (this.player?.isPlaying == true) {
                    pauseVideoAndSavePosition()
                }
                playButton?.setOnClickListener(null)
            }
        }
    }

    /**
     * Resetting lastPosition to -1 lets the same card be picked again after its playlist ends.
     */
    private fun hidePlayer() {
        if (playerAttached) {
            detachPlayerView(playerView)
            lastPosition = -1
            playerView?.visibility = View.INVISIBLE
            thumbnailView?.visibility = View.VISIBLE
        }
    }

    /**
     * The pause path saves the position and closes the watch span; the play path posts a
     * PlayToggleEvent and starts a new span at the current time.
     */
    private fun togglePlayback() {
        if (player != null) {
            if (player!!.isPlaying) {
                pauseVideoAndSavePosition()
            } else {
                JS.getInstance().factory.modelStore.postEvent(PlayToggleEvent())
                playStartTime = System.currentTimeMillis()
                playbackAction = PlaybackAction.PLAY
                clearPlayIcon()
                player!!.play()
            }
        }
    }

    /**
     * The event is posted even with no player. A null volumeControl matches neither branch, so
     * nothing changes.
     */
    private fun toggleVolume() {
        JS.getInstance().factory.modelStore.postEvent(VolumeToggleEvent())
        if (player != null) {
            if (volumeControl == VolumeMode.OFF) {
                AppLogger.debugMessage("VideoPlayerRecyclerView", "togglePlaybackState: enabling volume.")
                setVolumeControl(VolumeMode.ON)
            } else if (volumeControl == VolumeMode.ON) {
                AppLogger.debugMessage("VideoPlayerRecyclerView", "togglePlaybackState: disabling volume.")
                setVolumeControl(VolumeMode.OFF)
            }
        }
    }

    private fun initPlayer(context: Context) {
        context.applicationContext
        val windowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        screenWidth = point.x
        screenHeight = point.y
        playerView = PlayerView(this.context)
        playerView?.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
        player = SimpleExoPlayer.Builder(context).setLoadControl(MediaDataSource.createLoadControl()).build()
        player?.setWakeMode(C.WAKE_MODE_LOCAL)
        playerView?.useController = false
        playerView?.player = player
        // ON applies the shared defaultVolume, so a level kept from another instance carries over;
        // reading it back keeps 1.0 when there is no player.
        setVolumeControl(VolumeMode.ON)
        defaultVolume = player?.volume ?: 1.0f
        playbackAction = PlaybackAction.PAUSE
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, state: Int) {
                super.onScrollStateChanged(view, state)
                // On idle, a list that cannot scroll further down picks its last item; otherwise
                // the most visible of the top candidates is chosen.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    GlobalScope.launch(Dispatchers.IO) {
                        // The work is launched on IO but switched straight to Main, because
                        // choosing and attaching a card touches views.
                        withContext(Dispatchers.Main) {
                            AppLogger.info("VideoPlayerRecyclerView", "holder: idle playing")
                            if (!view.canScrollVertically(1)) {
                                attachVideoToVisibleItem(true)
                            }
                            else {
                                attachVideoToVisibleItem(false)
                            }

                        }
                    }
                }
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                // Any scroll movement cancels a pending auto-scroll.
                handler?.removeCallbacks(my_runnable)
                // pauseVideo saves nothing, so the position is captured here before pausing, and
                // the watch span is closed.
                if (player?.isPlaying == true) {

                    AppLogger.debugMessage("VideoPlayerRecyclerView", "indo index ho prel onScrolled: $savedWindowIndex durtion $savedPosition")
                    savedPosition = player?.currentPosition ?: 0L
                    savedWindowIndex = player?.currentWindowIndex ?: 0
                    pauseVideo()
                    recordPlayEnd()
                }
            }
        })
        addOnChildAttachStateChangeListener(ChildAttachListener())
        player?.addListener(PlayerEventListener())
    }

    private fun clearPlayIcon() {
        playButton?.setImageDrawable(null)
    }

    /**
     * recordPlayEnd runs before the pause and uses the current mediaId and playStartTime; the
     * position is read before pause() so it matches where playback stopped.
     */
    private fun pauseVideoAndSavePosition() {
        playbackAction = PlaybackAction.PAUSE
        showPlayIcon()
        recordPlayEnd()
        AppLogger.debugMessage("VideoPlayerRecyclerView", "indo index ho prel pauseVideoandSavePos: $savedWindowIndex durtion $savedPosition")
        savedPosition = player?.currentPosition ?: 0L
        savedWindowIndex = player?.currentWindowIndex ?: 0
        player?.pause()

    }

    /**
     * Before muting, a volume above zero is stored in defaultVolume so unmuting restores it: at
     * 0.6, mute stores 0.6 and unmute sets 0.6 again. Muting twice keeps 0.6 because a zero volume
     * is never stored.
     */
    private fun setVolumeControl(control: VolumeMode) {
        volumeControl = control
        if (volumeControl == VolumeMode.OFF) {
            if (null != player && player!!.volume > 0) {
                defaultVolume = player?.volume ?: 0.0f
            }
            player?.volume = 0f
            muteButton?.setImageResource(R.drawable.ic_vpl_mute)
        }
        else if (volumeControl == VolumeMode.ON) {
            player?.volume = defaultVolume
            muteButton?.setImageResource(R.drawable.ic_unmute)
        }
    }

    /**
     * Must run before holder is reassigned, so the saved index and timestamp go into the outgoing
     * card, whose thumbnail is shown again.
     */
    private fun restorePlaybackProgress() {
        holder?.run {
            timestamp = savedPosition
            videoIndex = savedWindowIndex
            thumbnailView.visibility = View.VISIBLE
            AppLogger.debugMessage("VideoPlayerRecyclerView", "indo index ho prel: $savedWindowIndex durtion $savedPosition")
        }
    }

    /**
     * Stamps the end time now and reports the span for the current mediaId together with the
     * current holder's profile checksum.
     */
    private fun recordPlayEnd() {
        playEndTime = System.currentTimeMillis()
        val profileChecksum: String?
        val profile = holder?.profile
        profileChecksum = profile?.profileChecksum
        trackVideoTime(profileChecksum, mediaId,playStartTime, playEndTime)

    }

    private fun showPlayIcon() {
        playButton?.setImageResource(R.drawable.ic_myjs_video_play)
    }

    /**
     * Does nothing but clear autoPlay when the album has no items. A seek the playlist cannot
     * satisfy throws IllegalSeekPositionException and falls back to the first video at 0.
     */
    private fun startPlayback() {
        if (album?.item != null && (album?.item?.size ?: 0) > 0) {
            loadMediaItems()
            AppLogger.debugMessage("VideoPlayerRecyclerView", "indo index: $mediaIndex durtion $seekPosition")
            try {
                player?.seekTo(mediaIndex, seekPosition)
                holder?.bindThumbnail(album!!.item?.get(mediaIndex)?.videoThumbnail)
            } catch (e: IllegalSeekPositionException) {
                player?.seekTo(0, 0L)
            }
            player?.prepare()
            // Under the global pause flag or on an inbox card, the player is prepared but left
            // paused.
            if ( pauseAll ||inboxItem) {
                player?.playWhenReady = false
            } else {
                player?.playWhenReady = autoPlay
            }
        }
        autoPlay = false
    }

    /**
     * Rebuilds the playlist with one progressive source per album item, in album order, using each
     * item's first URL; window index therefore equals album index, which videoIndex and mediaIndex
     * rely on. The media id is the video id string, read back in onMediaItemTransition.
     */
    private fun loadMediaItems() {
        player?.clearMediaItems()

        for (item in album!!.item!!) {
            val mediaItem: MediaItem = MediaItem.Builder()
                    .setUri(Uri.parse(item.videoUrl!![0].url))
                    .setTag(item.getVideoDuration())
                    .setMediaId(item.videoId.toString())
                    .build()
            val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(
                    MediaDataSource.createDataSourceFactory(context)
            ).createMediaSource(mediaItem)

            player?.addMediaSource(mediaSource)
        }
    }

    /**
     * Ticks every 100 ms. With duration 30000 and position 12400, remaining is 17600 ms, shown as
     * 17 seconds; elapsedTime then equals the position.
     */
    private fun startProgressUpdates() {
        cancelProgressUpdates()
        progressRunnable = object : Runnable {
            override fun run() {
                val position = player?.currentPosition ?: 0L
                val remainingTime = player?.let {
                    (it.duration - position)
                } ?: 0L
                totalDuration = player?.duration ?: 0L
                elapsedTime = ((totalDuration - remainingTime))
                // A holder tag that differs from mediaId marks the first tick of a new video, so
                // the holder is tagged and a new watch span begins.
                if (!holder?.profileTag.equals(mediaId, ignoreCase = false)) {
                    holder?.profileTag = mediaId
                    playStartTime = System.currentTimeMillis();
                }

                // The text is rewritten only when the remaining time changes.
                if (this@VideoPlayerRecyclerView.remainingTime != remainingTime) {
                    this@VideoPlayerRecyclerView.remainingTime = remainingTime
                    durationText?.text = AppUtils2.formatDuration(TimeUnit.MILLISECONDS.toSeconds(remainingTime))
                }


                // The next tick is posted only while the task is still registered; when there is
                // no handler, nothing is scheduled.
                if (progressRunnable != null) {
                    handler?.postDelayed(progressRunnable!!, 100)
                }
            }
        }
        handler?.postDelayed(progressRunnable!!, 100)
    }

    /**
     * Unlike pauseVideoAndSavePosition, this neither saves the position nor records the span;
     * callers that need those do them first.
     */
    fun pauseVideo() {
        if (player?.isPlaying == true) {
            AppLogger.info( "pause ", " from recy pause")
            player?.pause()
            showPlayIcon()
        }
    }
    private inner class AutoScrollRunnable : Runnable {
        override fun run() {
            autoScrollNext()
        }
    }

    /**
     * Scrolls to the item after the first fully visible one, 500 ms later: with six items and item
     * 2 fully visible, lastIndex is 5, so it scrolls to 3. Nothing happens when the first fully
     * visible item is already the last.
     */
    fun autoScrollNext() {
        val layoutManager = layoutManager as LinearLayoutManager
        val currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastIndex = adapter?.let { it.itemCount - 1 } ?: 0
        if (currentPosition < lastIndex) {
            val next = currentPosition + 1
            handler?.postDelayed({ smoothScrollToPosition(next) }, 500)
        }
    }

    private fun cancelProgressUpdates() {
        if (progressRunnable != null) {
            handler?.removeCallbacks(progressRunnable!!)
        }
        progressRunnable = null
    }

    /**
     * Needs mediaContainer set by attachPlayerToHolder and the PlayerView free of any parent,
     * which detachPlayerView ensures. Under pause-all or on an inbox card, the video is paused as
     * soon as it appears.
     */
    private fun showPlayer() {
        mediaContainer?.addView(playerView)

        playerAttached = true
        playerView?.requestFocus()
        playerView?.visibility = View.VISIBLE
        playerView?.alpha = 1f
        thumbnailView?.visibility = View.GONE
        muteButton?.setOnClickListener(volumeClickListener)
        if(pauseAll || inboxItem) pauseVideo()
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position, then
     * uses the child's window y. If y is negative, the result is y plus screenWidth; otherwise it
     * is screenHeight minus y, so y 400 on a 2000-pixel screen gives 1600. It returns 0 when there
     * is no such child.
     */
    private fun getVisibleVideoSurfaceHeight(playPosition: Int): Int {
        val at = playPosition - (layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
        AppLogger.debugMessage("VideoPlayerRecyclerView", "getVisibleVideoSurfaceHeight: at: $at")
        val child = getChildAt(at)
        child?.let {
            val location = IntArray(2)
            it.getLocationInWindow(location)
            return if (location[1] < 0) {
                location[1] + screenWidth
            } else { screenHeight - location[1] }
        }
        return 0
    }

    /**
     * With more than two items visible, the second is the candidate, otherwise the last visible
     * one. The first visible item wins only if its surface height is strictly larger. For visible
     * 4 to 7, the candidate is 5 and is compared with 4. The method returns early when nothing is
     * visible.
     */
    suspend fun attachVideoToVisibleItem(isScrollingDown: Boolean) {

        var targetPosition: Int
        if(isScrollingDown) targetPosition = adapter?.let { it.itemCount - 1 } ?: 0
        else {

            val firstVisibleItemPosition = (layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: -1
            val lastVisibleItemPosition = (layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: -1

            // Only the first two visible items compete for the player
            targetPosition =
                if (lastVisibleItemPosition - firstVisibleItemPosition>1)(firstVisibleItemPosition + 1) else lastVisibleItemPosition
            if(firstVisibleItemPosition>=0 && targetPosition >=0) {
                if (firstVisibleItemPosition != targetPosition) {
                    val firstVisible = getVisibleVideoSurfaceHeight(firstVisibleItemPosition)
                    val lastVisible = getVisibleVideoSurfaceHeight(targetPosition)
                    if (firstVisible > lastVisible) targetPosition = firstVisibleItemPosition
                }
            }
            else return
        }

        // Re-selecting the card that is already playing is a no-op.
        if (targetPosition == lastPosition && player?.isPlaying == true) return
        lastPosition = targetPosition
        if (playerView == null) return
        playerView!!.visibility = View.INVISIBLE
        detachPlayerView(playerView)
        // When the chosen adapter position is not a current child, getChildAt returns null and no
        // card gets the player.
        val index = targetPosition - (layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
        AppLogger.info("VideoPlayerRecyclerView", "holder: add1")
        val holder = getChildAt(index)
        holder?.let {
            attachPlayerToHolder(it)
        }
    }

    /**
     * The child's tag decides the path: an inbox holder gets no video, and its mediaId is cleared
     * so no time is tracked, then the list auto-scrolls after scrollDelayMs. Any other tag is cast
     * to this package's VideoProfileViewHolder.
     */
    suspend fun attachPlayerToHolder(it: View?) {
        AppLogger.info("VideoPlayerRecyclerView", "holder: add2")
        if (playerView == null) return
        playerView!!.visibility = View.INVISIBLE
        detachPlayerView(playerView)
        AppLogger.info("VideoPlayerRecyclerView", "holder: add3")
        if (it != null && it.tag != null) {
            if(it.tag is com.telmelia.android.searchresult.inbox.VideoProfileViewHolder) {
                AppLogger.info("VideoPlayerRecyclerView", "holder: add5")
                pauseVideo()
                inboxItem = true
                mediaId = ""
                handler?.postDelayed(autoScrollRunnable, scrollDelayMs)
            }
            else {
                inboxItem = false
                val videoHolder = it.tag as VideoProfileViewHolder
                if (videoHolder == null) {
                    lastPosition = -1
                    return
                }
                // Order matters: progress is written into the previous holder before holder
                // changes, then the saved values are cleared for the new card.
                restorePlaybackProgress()
                AppLogger.info("VideoPlayerRecyclerView", "holder: new set")
                savedPosition = 0
                savedWindowIndex = 0
                holder = videoHolder
                thumbnailView = videoHolder.thumbnailView
                muteButton = videoHolder.soundView
                // Reapplies the current volume mode so the new card's mute icon matches; OFF is
                // used only if no mode was ever set.
                setVolumeControl(volumeControl ?: VolumeMode.OFF)
                itemView = videoHolder.itemView
                playButton = videoHolder.playView
                durationText = videoHolder.durationView
                progressContainer = videoHolder.actionsLayout
                // The card's own saved index and timestamp become the seek target in
                // startPlayback.
                seekPosition = videoHolder.timestamp
                mediaIndex = videoHolder.videoIndex
                AppLogger.debugMessage("VideoPlayerRecyclerView", "indo index hol: $mediaIndex durtion $seekPosition")
                mediaContainer = videoHolder.itemView.findViewById(R.id.media_container)

                playerView?.player = player
                // Both the overlay view and the play icon toggle playback.
                videoHolder.dummyClickView.setOnClickListener(playClickListener)
                videoHolder.playView.setOnClickListener(playClickListener)
                videoHolder.soundView.setOnClickListener(volumeClickListener)
                album = videoHolder.videoAlbum

                startPlayback()
            }

        } else {
            lastPosition = -1
            AppLogger.info("VideoPlayerRecyclerView", "holder: add4")
            return
        }
    }

    private enum class VolumeMode {
        ON, OFF
    }

    private enum class PlaybackAction {
        PLAY, PAUSE
    }

    fun setAutoPlay(enabled: Boolean) {
        autoPlay = enabled
    }

    /**
     * Sends nothing for a null or empty id, a zero start or end time, or an end before the start.
     * A start of 10000 and an end of 25000 log 15 seconds; the message goes to vplListener, and
     * nothing is sent when no listener is set.
     */
    fun trackVideoTime(profileChecksum: String?, mediaId: String?, startTime: Long, endTime: Long) {
        if (mediaId == null) return
        if(mediaId.isNotEmpty() && startTime != 0L  && endTime != 0L && endTime>=startTime) {
            val builder = TrackingVLInfo.Builder()
            builder.withStartTime(endTime.toString())
            builder.withMediaID(mediaId)
            builder.withEndTime(startTime.toString())
            builder.withSource("listing")
            builder.withvisibleBetweenTime(System.currentTimeMillis())
            builder.withProfileIdPg(profileChecksum)
            AppLogger.info("VideoPlayerRecyclerView", "tracktime: " +  TimeUnit.MILLISECONDS.toSeconds(endTime - startTime) + "media id " + mediaId)
            vplListener?.onPublishInfoAvailable(PublishInfoMessageVPL.from(builder.build()))
        }
    }

    /**
     * The player is not rebuilt afterwards, since initPlayer runs only in the constructors; every
     * later player call becomes a no-op.
     */
    fun releasePlayer() {
        cancelProgressUpdates()
        handler?.removeCallbacks(autoScrollRunnable)
        if (player != null) {
            player!!.release()
            player = null
        }
        itemView = null

    }

    fun setRunning(running: Boolean) {

    }

    // Set the PublishInfoListener
    fun setonImpressionTrackingVPLListener(listener: PublishInfoListener?) {
        vplListener = listener
    }

    /**
     * The first tagged child that attaches while the player exists and is not playing receives the
     * player, once; later attaches only log. A released player blocks this path, since the check
     * needs a non-null player.
     */
    private inner class ChildAttachListener : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (view.tag != null) {
                if (!initialAttachDone && player?.isPlaying == false) {
                    GlobalScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            attachPlayerToHolder(view)
                            initialAttachDone = true
                        }
                    }
                }
                AppLogger.debugMessage("VideoPlayerRecyclerView", " onChildViewAttachedToWindow video player time: " + player?.duration)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            if (itemView != null) {
                if (itemView == view) {
                }
            }
        }
    }

    private inner class VolumeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            toggleVolume()
        }
    }

    private inner class PlayClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            togglePlayback()
        }
    }

    /**
     * Maps player state to the UI: ready and wanting to play starts the countdown and clears the
     * play icon; wanting to play in any other state shows the icon and stops the countdown; paused
     * stops the countdown and shows the icon on Main.
     */
    private inner class PlayerEventListener : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            playButton?.visibility = View.VISIBLE
            if (playWhenReady && playbackState == Player.STATE_READY) {
                if (progressRunnable == null) {
                    startProgressUpdates()
                }
                clearPlayIcon()
            } else if (playWhenReady) {
                showPlayIcon()
                cancelProgressUpdates()
            } else {
                cancelProgressUpdates()
                GlobalScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        showPlayIcon()
                    }
                }
            }

            when (playbackState) {
                Player.STATE_IDLE -> {
                    AppLogger.info("pause ", " dile")
                }
                Player.STATE_BUFFERING -> AppLogger.info("STATE_BUFFERING ", "list")
                // The first READY after an attach inserts the PlayerView into the card and reveals
                // its action area.
                Player.STATE_READY -> {
                    AppLogger.info("pause ", " ready")
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.Main) {
                            if (!playerAttached) {
                                progressContainer?.visibility = View.VISIBLE
                                showPlayer()
                            }
                        }
                    }
                }
                // Runs when the whole playlist finishes. It closes the span, hides the player
                // (which resets lastPosition) and resets the card's saved index and time so a
                // return starts from the top. It then auto-scrolls if more content lies below and
                // the duration is known.
                Player.STATE_ENDED -> {
                    AppLogger.info("pause ", " end")
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.Main) {
                            if (thumbnailView != null) {
                                thumbnailView!!.visibility = View.VISIBLE
                            }
                            recordPlayEnd()
                            hidePlayer()
                            val duration = player?.duration ?: 0L
                            holder?.timestamp = 0L
                            holder?.videoIndex = 0
                            if (canScrollVertically(1) && duration > 0L) {
                                autoScrollNext()
                            }
                        }
                    }
                }
                else -> {}
            }
        }

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        }

        override fun onLoadingChanged(isLoading: Boolean) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onPlayerError(error: ExoPlaybackException) {
        }

        override fun onPositionDiscontinuity(reason: Int) {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onSeekProcessed() {}
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}
        /**
         * Reason 1 closes the span for the previous id before switching mediaId; reason 3 only
         * switches it; other reasons leave mediaId unchanged.
         */
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            if(reason == 1 || reason == 3 && mediaItem?.mediaId != null) {
            AppLogger.debugMessage("VideoPlayerRecyclerView", "tracktime: at: reason $mediaItem ${reason}id ${mediaItem?.mediaId}")

                GlobalScope.launch(Dispatchers.Main) {
                    withContext(Dispatchers.Main) {
                        if (reason == 1) {
                            recordPlayEnd()
                            mediaId = mediaItem?.mediaId ?: ""
                        } else if (reason == 3) {
                            mediaId = mediaItem?.mediaId ?: ""
                        }
                    }

                }
            }
        }
    }

    companion object {
        // Shared by every instance so the chosen volume and the global pause flag carry over between lists
        private var defaultVolume = 1f
        private var pauseAll = false
        /**
         * Written on each play, pause and init; shared across instances like the fields above.
         */
        private var playbackAction: PlaybackAction? = null

        /**
         * Affects only later startPlayback and showPlayer calls; a video already playing keeps
         * playing.
         */
        fun setPauseAll(pauseAll: Boolean) {
            this.pauseAll = pauseAll
        }
    }
}
