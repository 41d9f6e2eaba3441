/*
 * Shows one album video in an ExoPlayer view and acts as the view half of a presenter pair.
 * initViews passes the fragment arguments to mVideoPreviewPresenter.setVideoItem. Clicks and
 * player callbacks go to the presenter, and the presenter drives the screen back through the
 * VideoAlbumView2 overrides. playMedia builds a fresh player and seeks it to playbackPosition;
 * showPlayerError saves the current position there before releasing the player, so the two work as
 * a save and restore pair across reloads. Lifecycle changes, visibility changes and ExpandEvent
 * all end in showPauseState, and Glide results from thumbnail loads hide the progress bar.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.mvvm.BaseMvvmFragment
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.searchresult.events.ExpandEvent
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import com.telmelia.android.videoprofile.videoprieview.ui.callback.UploadListener as AlbumPreviewListener
import com.telmelia.android.videoprofile.videoprieview.ui.callback.VideoCardListener

import android.widget.ProgressBar
import com.google.android.exoplayer2.ui.PlayerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumVideoPreviewFragment : BaseMvvmFragment<VideoAlbumView2, VideoAlbumPresenter2, BaseViewModel>(), VideoAlbumView2, Player.EventListener, View.OnClickListener, PlayerControlView.VisibilityListener, RequestListener<Bitmap> {

    /**
     * createPresenter and getPresenter both return this field, so it must be assigned before the
     * base class or any click reaches them, or access throws UninitializedPropertyAccessException.
     */
    lateinit var mVideoPreviewPresenter: VideoAlbumPresenter2

    /**
     * Null until playMedia runs; each playMedia call replaces it with a newly built instance.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Set only in onAttach when the host is AlbumPreviewActivity; otherwise it stays null and the
     * safe calls in the control-visibility handlers do nothing.
     */
    private var activityListener: VideoCardListener? = null

    private var parentListener: AlbumPreviewListener? = null
    /**
     * Each of these properties runs findViewById through requireView on every read, so reading one
     * before the view exists or after it is destroyed throws IllegalStateException.
     */
    private val videoView: PlayerView get() = requireView().findViewById(R.id.videoView)
    private val btn_Delete: View get() = requireView().findViewById(R.id.btn_Delete)
    private val tvAddVideoProfile: View get() = requireView().findViewById(R.id.tvAddVideoProfile)
    private val tv_refresh_video: View get() = requireView().findViewById(R.id.tv_refresh_video)
    private val ivVideoProfile: ImageView get() = requireView().findViewById(R.id.ivVideoProfile)
    private val gallery_no_video: View get() = requireView().findViewById(R.id.gallery_no_video)
    private val rlVrlNull: View get() = requireView().findViewById(R.id.rlVrlNull)
    private val imv_logo1: ImageView get() = requireView().findViewById(R.id.imv_logo1)
    private val tv_message1: TextView get() = requireView().findViewById(R.id.tv_message1)
    private val image_gallery_no_video: View get() = requireView().findViewById(R.id.image_gallery_no_video)
    private val tv_message: TextView get() = requireView().findViewById(R.id.tv_message)
    private val add_video: View get() = requireView().findViewById(R.id.add_video)
    private val progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
    private val tv_under_screen: View get() = requireView().findViewById(R.id.tv_under_screen)
    /**
     * The positive button of the delete dialog reloads the video details; the dialog and button
     * arguments are ignored.
     */
    private val deleteListener = DialogInterface.OnClickListener { di, which -> mVideoPreviewPresenter.loadVideoDetails() }

    /**
     * Starts at -1 and is overwritten with the player's currentPosition whenever showPlayerError
     * releases the player; playMedia passes it to seekTo on the next player.
     */
    private var playbackPosition: Long = -1

    companion object {
        /**
         * Stores every value in the argument bundle under string keys that initViews reads back,
         * so the two key sets must match exactly. "enable_video_edit" is always written as false
         * whatever the caller wants, and albumPreviewError is stored under
         * "EXTRAS_NO_VIDEO_AVAIL".
         */
        fun newInstance(videoItemData: AlbumItemData, isMyAlbum: Boolean, isSelfPreview: Boolean, showBellyCard: Boolean, photoLogoUrl: String?, albumPreviewError: Boolean, checksum: String, username: String): AlbumVideoPreviewFragment {
            val args = Bundle()
            args.putParcelable("video_data", videoItemData)
            args.putBoolean("enable_video_edit", false)
            args.putBoolean("showBellyCard", showBellyCard)
            args.putBoolean("isMyAlbum", isMyAlbum)
            args.putBoolean("EXTRAS_NO_VIDEO_AVAIL", albumPreviewError)
            args.putString("EXTRAS_SELF_PHOTO_URL", photoLogoUrl)
            args.putBoolean("isSelfPreview", isSelfPreview)
            args.putString("checksum", checksum)
            args.putString("username", username)
            val fragment = AlbumVideoPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Paging away from this fragment pauses playback; becoming visible does not resume it.
        if (!isVisibleToUser) {
            showPauseState()
        }
    }


    /**
     * The play, pause, edit and fullscreen buttons sit inside the player's videoControl layout, so
     * they are looked up through it. All of them route to onClick, and this must run after the
     * view exists, which is why initViews calls it last.
     */
    private fun setupClickListeners() {
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.btnExitFullscreen).setOnClickListener(this)
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.btnEdit).setOnClickListener(this)
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<ImageButton>(R.id.exo_play).setOnClickListener(this)
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<ImageButton>(R.id.exo_pause).setOnClickListener(this)
        btn_Delete.setOnClickListener(this)
        tvAddVideoProfile.setOnClickListener(this)
        tv_refresh_video.setOnClickListener(this)
    }

    private fun loadThumbnail(url: String?) {
        GlideDrawableCache.ImageLoader.loadUrlWithDrawablePlaceholder(url, ivVideoProfile, getPlaceholder())
    }

    private fun getPlaceholder(): Drawable? {
        val info = JS.instance.factory.userSessionStore.getUserLoginInfo()
        // The match is case-insensitive, so "m" also selects the first variant; a null login info
        // or gender compares false and picks the second.
        return if ("M".equals(info?.gender, true)) {
            JS.instance.factory.drawableProvider.getDrawable(1, false)
        } else {
            JS.instance.factory.drawableProvider.getDrawable(1, true)
        }
    }

    /**
     * Stores the orientation in the button's tag as "Landscape" or "portrait" and swaps its icon.
     * onClick later sends that tag to onTagChanged, so these exact strings are what the presenter
     * receives. A null or any other value leaves the button as it was.
     */
    private fun updateFullscreenButton(orientation: Int?) {
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.btnExitFullscreen).tag = "Landscape"
                videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.btnExitFullscreen).setImageResource(R.drawable.ic_fullscreen_exit)

            }
            Configuration.ORIENTATION_PORTRAIT -> {
                videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.btnExitFullscreen).tag = "portrait"
                videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.btnExitFullscreen).setImageResource(R.drawable.ic_fullscreen)
            }
        }
    }

    /**
     * Saves the position and releases the player, then shows the panel whose tv_refresh_video
     * button prepares the media again.
     */
    override fun showNetworkError() {
        hideLoading()
        showPlayerError()
        gallery_no_video.visibility = View.VISIBLE
    }

    override fun hideVideoPlayer() {
        showMessage("Edit")
    }

    override fun setThumbnail(url: String?) {
        rlVrlNull.visibility = View.VISIBLE
        // The same drawable is used for placeholder, error and fallback. Passing this fragment as
        // the listener means the progress bar hides whether the load fails or succeeds.
        GlideDrawableCache.ImageLoader.loadUrlWithListener(url, imv_logo1, resources.getDrawable(2131231469), resources.getDrawable(2131231469), resources.getDrawable(2131231469), this@AlbumVideoPreviewFragment)
        tv_message1.setText(resources.getString(R.string.something_went_wrong))
    }

    override fun showApprovalStatus(isApproved: Boolean, message: String?) {
        parentListener?.onResult(true, message)
    }

    override fun setDescription(text: String?) {
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<TextView>(R.id.tv_title).text = text
    }

    override fun showPlayButton() {
        btn_Delete.visibility = View.GONE
    }

    override fun showBuffering() {
        // Rewinds to the start and holds there instead of playing.
        player?.seekTo(0)
        player?.playWhenReady = false
    }

    override fun hideProgress() {
        // Converts the requested ActivityInfo orientation into the Configuration constant that
        // updateFullscreenButton expects. For example, SCREEN_ORIENTATION_LANDSCAPE becomes
        // ORIENTATION_LANDSCAPE and sets the tag to "Landscape". Unspecified or sensor
        // orientations map to null and leave the button untouched.
        updateFullscreenButton(when (requireActivity().requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
            else -> null
        })
    }

    override fun resetState() {
        image_gallery_no_video.visibility = View.GONE
    }

    override fun showPreviewButton() {
        btn_Delete.visibility = View.VISIBLE

    }

    override fun showInProgressMessage() {
        image_gallery_no_video.visibility = View.VISIBLE
        tv_message.setText(resources.getString(R.string.processing))
    }

    override fun showThumbnailImage(url: String?) {
        // CENTER shows the placeholder unscaled while loading; onResourceReady switches to
        // FIT_CENTER once the bitmap arrives.
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.iv_video_thumbnail).scaleType = ImageView.ScaleType.CENTER
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.iv_video_thumbnail).visibility = View.VISIBLE
        GlideDrawableCache.ImageLoader.loadUrlWithListener(url, videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById(R.id.iv_video_thumbnail) as AppCompatImageView, resources.getDrawable(2131231469), resources.getDrawable(2131231469), resources.getDrawable(2131231469), this@AlbumVideoPreviewFragment)
    }

    override fun showBellyCard(photoUrl: String?) {
        loadThumbnail(photoUrl)
        add_video.visibility = View.VISIBLE
    }

    override fun showPlayerControls() {
        // This btnEdit is looked up under videoEditToolContainer, not the videoControl one wired
        // in setupClickListeners. INVISIBLE keeps its layout space, and showFullScreenControls
        // makes it visible again.
        videoView.findViewById<RelativeLayout>(R.id.videoEditToolContainer).findViewById<AppCompatImageView>(R.id.btnEdit).visibility = View.INVISIBLE
    }

    override fun showPauseState() {
        // The view check is needed because this method is also reached from setUserVisibleHint,
        // onStop and the event bus, which can run while no view exists. Before playMedia the
        // player is null and the last line does nothing.
        if (view != null) {
            videoView.keepScreenOn = false
        }
        setKeepScreen(false)
        player?.playWhenReady = false
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun showUnscreenedMessage() {
        tv_under_screen.visibility = View.VISIBLE
    }

    override fun showPlaybackControls() {
        videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.iv_video_thumbnail).visibility = View.GONE
    }

    override fun showPlayerError() {
        // The saved position is what playMedia seeks to next time. onDestroy also calls this
        // method to free the player.
        player?.let {
            playbackPosition = it.currentPosition
            it.release()
        }
    }

    override fun showFullScreenControls() {
        videoView.findViewById<RelativeLayout>(R.id.videoEditToolContainer).findViewById<AppCompatImageView>(R.id.btnEdit).visibility = View.VISIBLE
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        // The view check guards against a callback that arrives after the view is gone. Returning
        // false lets Glide still put the error drawable on the target.
        view?.let { hideLoading() }
        return false
    }

    override fun hideControls() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun showPlaying() {
        if (view != null) {
            videoView.keepScreenOn = true
        }
        setKeepScreen(true)
        player?.playWhenReady = true
    }

    override fun initViews() {
        // Balanced by the unregister call in onDestroy.
        JS.instance.factory.modelStore.register(this)
        // Missing arguments skip setVideoItem entirely, but the click listeners are still wired
        // below.
        arguments?.let { args ->
            val videoEdit = args.getBoolean("enable_video_edit", false)
            val videoItem = args.getParcelable<AlbumItemData>("video_data")
            val isMyAlbum = args.getBoolean("isMyAlbum", false)
            val isMySelfPreview = args.getBoolean("isSelfPreview", false)
            val showBellyCard = args.getBoolean("showBellyCard", false)
            val albumPreviewError = args.getBoolean("EXTRAS_NO_VIDEO_AVAIL", false)
            val photoLogoUrl = args.getString("EXTRAS_SELF_PHOTO_URL")
            val screenHeight = AppUtils2.getScreenSize(requireActivity())
            // An absent key falls back to an empty string rather than null.
            var checksum: String = args.getString("checksum", "")
            var username: String = args.getString("username", "")
            mVideoPreviewPresenter.setVideoItem(videoEdit, videoItem, isMyAlbum, isMySelfPreview, showBellyCard, albumPreviewError, photoLogoUrl, screenHeight, checksum, username)

        }
        setupClickListeners()
    }

    /**
     * context!! throws if this is called while the fragment is detached.
     */
    override fun getDataSourceFactory(): DataSource.Factory = DefaultDataSourceFactory(context!!, Util.getUserAgent(context!!, "com.telmelia.android"))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AlbumPreviewActivity) {
            activityListener = context
            // The cast throws if the parent fragment is null or does not implement that listener,
            // which fails attaching under AlbumPreviewActivity.
            parentListener = parentFragment as AlbumPreviewListener
        }
    }

    override fun onClick(v: View?) {
        // tv_refresh_video hides the retry panel before asking the presenter to prepare the media
        // again. For btnExitFullscreen, a tag that was never set becomes the string "null" through
        // Kotlin's nullable toString, and the presenter receives that.
        when (v?.id) {
            R.id.exo_play -> mVideoPreviewPresenter.onPlay()
            R.id.exo_pause -> mVideoPreviewPresenter.onPause()
            R.id.tvAddVideoProfile -> mVideoPreviewPresenter.onVideoClicked()
            R.id.btn_Delete -> mVideoPreviewPresenter.onDeleteClicked()
            R.id.tv_refresh_video -> {
                gallery_no_video.visibility = View.GONE
                getPresenter().prepareMedia()
            }
            R.id.btnEdit -> mVideoPreviewPresenter.onRefreshRequested()
            R.id.btnExitFullscreen -> mVideoPreviewPresenter.onTagChanged((v as ImageView).tag.toString())

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Refreshes the fullscreen icon and tag before the base class handles the new
        // configuration.
        updateFullscreenButton(newConfig.orientation)
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // Releasing the player and unregistering undo what playMedia and initViews set up.
        showPlayerError()
        JS.instance.factory.modelStore.unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_preview
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // From API 24 an activity can stay visible in multi-window while paused, so on those
        // versions pausing waits until onStop; on 23 and below it happens here.
        if (Util.SDK_INT <= 23) {
            showPauseState()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Player errors and state changes go unchanged to the presenter, which decides what the
        // view shows.
        mVideoPreviewPresenter.onPlayerError(error)
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        mVideoPreviewPresenter.onPlaybackStateChanged(playWhenReady,playbackState)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    override fun getPresenter() = mVideoPreviewPresenter

    override fun createPresenter() = mVideoPreviewPresenter

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onSeekProcessed() {

    }

    @SuppressLint("InlinedApi")
    fun hideSystemUi() {
        val decorView = requireActivity().window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Has an empty body, so the screen-on state comes only from videoView.keepScreenOn in the
     * callers.
     */
    fun setKeepScreen(keepScreenOn: Boolean) {

    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            showPauseState()
        }
    }

    /**
     * EventBus delivers ExpandEvent on the main thread, and the handler only pauses playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPlanClickEvent(event: ExpandEvent) {
        showPauseState()
    }

    override fun onVisibilityChange(visibility: Int) {
        // Only VISIBLE and GONE are handled; INVISIBLE changes are ignored.
        when (visibility) {
            View.VISIBLE -> onControlsShown()
            View.GONE -> onControlsHidden()
        }
    }

    override fun showError(message: String) {
        // The Snackbar is anchored to videoView, so this needs a live view.
        message?.let { Snackbar.make(videoView, message, Snackbar.LENGTH_LONG).show() }
    }

    /**
     * Hides the system bars, tells the activity, then hides the delete button through
     * showPlayButton.
     */
    fun onControlsHidden() {
        hideSystemUi()
        activityListener?.onRetry()
        showPlayButton()
    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    fun onControlsShownHook() {
    }

    /**
     * The hook runs first, then the activity is told and the presenter refreshes the button
     * states.
     */
    fun onControlsShown() {
        onControlsShownHook()
        activityListener?.onRefresh()
        getPresenter().refreshButtons()
    }

    override fun showDeleteConfirmation() {
        val title = getString(R.string.myalbum_delete_video_dialog_title)
        val message = getString(R.string.myalbum_delete_video_dialog_msg)
        val btnPositiveLabel = getString(R.string.delete)
        val btnNegativeLabel = getString(R.string.cancel)
        // Only the positive button has a listener, which reloads the details; cancel just closes
        // the dialog.
        showAlert(title, message, btnPositiveLabel, deleteListener, btnNegativeLabel, null, false)
    }

    override fun playMedia(mediaSource: MediaSource) {
        // A new player is built on every call. WAKE_MODE_NETWORK keeps the device and network
        // awake during playback, and setHandleAudioBecomingNoisy pauses when audio output becomes
        // noisy, such as unplugged headphones.
        player = SimpleExoPlayer.Builder(context!!)
                .setWakeMode(C.WAKE_MODE_NETWORK)
                .setHandleAudioBecomingNoisy(true)
                .setLoadControl(DefaultLoadControl())
                .build()
        player?.let {
            // Starts paused, registers this fragment for player events and seeks to the saved
            // position before preparing the source.
            it.playWhenReady = false
            it.addListener(this@AlbumVideoPreviewFragment)
            it.seekTo(playbackPosition)
            it.prepare(mediaSource, true, false)
        }
        videoView.player = player
        hideSystemUi()
    }

    @SuppressLint("WrongConstant")
    override fun setLandscape() {
        // Requests portrait; hideControls is the call that requests landscape.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        // Switches the thumbnail to FIT_CENTER and hides the progress bar once a bitmap loads.
        // Returning false lets Glide set the bitmap on the target itself.
        view?.let {
            videoView.findViewById<RelativeLayout>(R.id.videoControl).findViewById<AppCompatImageView>(R.id.iv_video_thumbnail).scaleType = ImageView.ScaleType.FIT_CENTER
            hideLoading()
        }
        return false
    }

}
