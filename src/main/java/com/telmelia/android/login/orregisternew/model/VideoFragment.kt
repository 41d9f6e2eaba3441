/*
 * Shows a title, a subtitle and a looping video streamed over HTTP through a media cache, with a
 * thumbnail covering the video until playback is ready. onViewCreated reads the LoggedOutModel
 * argument, shows the thumbnail and text, then calls loadMedia. loadMedia builds a cached
 * progressive source and a SimpleExoPlayer, or keeps the thumbnail when there is no usable URL.
 * PlayerListener swaps the thumbnail for the video on STATE_READY and brings the thumbnail back
 * after a seek. onPause and onStop save the position and pause, onStart and onResume rebuild a
 * missing player and resume, and onDestroyView releases the player.
 */
package com.telmelia.android.login.orregisternew.model

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.telmelia.android.R
import com.telmelia.android.exoplayer.cache.MediaCache
import com.telmelia.android.exoplayer.cache.MediaDataSource
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.login.orregisternew.common.LoggedOutModel
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView

class VideoFragment : Fragment(), Player.EventListener {

    private var player: SimpleExoPlayer? = null
    /**
     * The position is in milliseconds. pausePlayback saves it, and startPlayer and onResume seek
     * back to it.
     */
    private var playbackPosition: Long = 0

    // Views of video_list, looked up in place.
    private val videoView get() = view?.findViewById<PlayerView>(R.id.videoView)
    private val thumbnailImage get() = requireView().findViewById<ImageView>(R.id.thumbnailImage)!!
    private val title get() = requireView().findViewById<TextView>(R.id.title)!!
    private val subtitle get() = requireView().findViewById<TextView>(R.id.subtitle)!!

    private fun pausePlayback() {
        videoView?.apply { keepScreenOn = false }
        // The position is read before pausing so that onResume can continue from the same point.
        player?.let { playbackPosition = it.currentPosition }
        player?.pause()
    }

    private fun releasePlayer() {
        // Setting the field to null tells onStart and onResume that a new player must be built.
        player?.release()
        player = null
    }

    private var videoItem: VideoItemModel? = null
    private fun createMediaSource(uri: Uri): MediaSource {
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        // The fragment must be attached, because context!! throws otherwise.
        val cache = MediaCache.getCache(context!!)

        val userAgent = Util.getUserAgent(context!!, "com.telmelia.android")
        // 10 * 60 * 1000 = 600000 ms, so the connect and read timeouts are ten minutes each. The
        // final true allows redirects between http and https.
        val httpFactory =
            DefaultHttpDataSourceFactory(userAgent, 10 * 60 * 1000, 10 * 60 * 1000, true)

        // Reads are served from the cache when possible, and misses go to the HTTP factory.
        val cacheFactory = CacheDataSourceFactory(cache, httpFactory)
        return ProgressiveMediaSource.Factory(cacheFactory)
            .createMediaSource(mediaItem)

    }

    private fun loadMedia() {
        // When CommonUtils.hasText rejects the URL, no player is built and only the thumbnail is
        // shown.
        if (CommonUtils.hasText(videoItem?.videoUrl)) {
            val uri = Uri.parse(videoItem?.videoUrl)
            val mediaSource = createMediaSource(uri)
            startPlayer(mediaSource)
        } else {
            showThumbnail()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // item is declared further down, but it is set here before bindViews reads it.
        item = arguments?.get("args_item") as? LoggedOutModel?
        videoItem = item?.videoItem
        bindViews()
    }

    private fun bindViews() {
        // The thumbnail is shown first so something is visible while the player prepares.
        showThumbnail()
        bindTitle()
        bindSubtitle()
        // A player built here makes the null checks in onStart and onResume skip. Without a URL
        // the player stays null, so both of those methods call loadMedia again.
        loadMedia()
    }

    private fun showThumbnail() {
        thumbnailImage.visibility = View.VISIBLE
        videoItem?.image?.let {
            thumbnailImage.setImageResource(it)
        }
    }

    private var item: LoggedOutModel? = null
    private fun bindSubtitle() {
        subtitle.visibility = View.VISIBLE
        subtitle.text = item?.text
    }

    private fun bindTitle() {
        title.visibility = View.VISIBLE
        title.text = item?.title

    }

    private fun showVideo() {
        videoView?.visibility = View.VISIBLE

        thumbnailImage.visibility = View.GONE
    }

    private inner class PlayerListener : Player.EventListener {
        override fun onPlaybackStateChanged(state: Int) {
            // Only STATE_READY changes the views. Buffering and ended states leave whatever is
            // shown.
            if (state == Player.STATE_READY) {
                showVideo()
            }
        }

        /**
         * Each processed seek, including the one onResume issues, brings the thumbnail back until
         * a later STATE_READY calls showVideo.
         */
        override fun onSeekProcessed() {
            showThumbnail()
        }
    }

    private fun startPlayer(source: MediaSource) {
        player = SimpleExoPlayer.Builder(context!!)
            .setLoadControl(MediaDataSource.createLoadControl())
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
        player?.let { exoPlayer ->
            exoPlayer.apply {
                // The player is prepared without playing, and onResume starts it with play().
                playWhenReady = false
                // REPEAT_MODE_ALL loops the single item forever.
                repeatMode = Player.REPEAT_MODE_ALL
                seekTo(playbackPosition)
                setMediaSource(source, true)
                prepare()
            }
        }
        player?.addListener(PlayerListener())
        // The player is attached only if the view currently exists.
        videoView?.let { it.player = player }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.video_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released together with the view it renders into, and set to null so a
        // recreated view builds a fresh one.
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }


    override fun onResume() {
        super.onResume()
        // The player is rebuilt only after a release, and only when there is a video item to play.
        if (player == null) {
            if (videoItem != null) loadMedia()
        }
        player?.let {
            // This seeks to window 0 at the saved millisecond position and then starts playback.
            it.seekTo(0, playbackPosition)
            it.play()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, and both check for null, so at most one of them builds the
        // player.
        if (player == null) {
            if (videoItem != null) loadMedia()
        }
    }

    override fun onStop() {
        super.onStop()
        // This pauses again after onPause and saves the position once more.
        pausePlayback()
    }

    companion object {
        /**
         * The key "args_item" must match the one read in onViewCreated.
         */
        fun newInstance(item: LoggedOutModel): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putParcelable("args_item", item)
            fragment.arguments = bundle
            return fragment
        }
    }
}
