/*
 * Full-screen pager over a photo and video album that keeps its header and two counters in step
 * with presenter and card callbacks. The companion launchers pack the album, card and flags into
 * intent extras. initView unpacks them into presenter.openAlbum, and the presenter answers through
 * AlbumView calls such as showAlbum, updateCounts, progress and error. Page 0 shows the photo
 * counter and page 1 the video counter, each an "x of y" built from totalPhotos or totalVideos.
 * The activity is registered with modelStore only between onResume and onPause.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.login.LoginActivity
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.mvp3.album.AlbumCallback as AlbumMessageCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.mvvm.BaseMvvmActivity
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.reportabuse.ReportAbuseActivity
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoUploadEvent
import com.telmelia.android.videoprofile.videoprieview.ui.callback.VideoCardListener
import com.telmelia.android.videoprofile.videoprieview.ui.pager.AlbumPagerAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumPreviewActivity : BaseMvvmActivity<AlbumView, AlbumPresenter, BaseViewModel>(),
    AlbumView,
    ViewPager.OnPageChangeListener,
    VideoCardListener,
    View.OnClickListener {

    /**
     * All four launchers write enable_video_edit as false and write showBellyCard only when card
     * is non-null. They differ in whether isPreview and EXTRAS_SELF_PHOTO_URL are written and
     * whether a result comes back. Extras left out read back as their getter defaults in initView,
     * for example isPreview as false.
     */
    companion object {

        /**
         * This is the only launcher that writes EXTRAS_SELF_PHOTO_URL, which onItemStatusChanged
         * later passes on. Here checksum and username may be null, and a null string extra reads
         * back as the "" default.
         */
        fun startPreviewWithSelfPhoto(
            activity: Activity, album: PhotoVideoAlbum?,
            mSelfPhotoUrl: String?,
            selectedTab: Int,
            isMyAlbum: Boolean, checksum: String?, username: String?,
            selectedPosition: Int, isPreview: Boolean, card: VideoBellyCard?
        ) {
            val intent = Intent(activity, AlbumPreviewActivity::class.java).apply {
                // The cast picks the Parcelable overload of putExtra; a null album is stored as a
                // null extra and reaches openAlbum as null.
                putExtra("video_album", album as Parcelable?)
                putExtra("enable_video_edit", false)
                card?.let {
                    putExtra("showBellyCard", it as Parcelable)
                }
                putExtra("selected_tab", selectedTab)
                putExtra("isMyAlbum", isMyAlbum)
                putExtra("checksum", checksum)
                putExtra("photo_video_selected_count", selectedPosition)
                putExtra("username", username)
                putExtra("isPreview", isPreview)
                putExtra("EXTRAS_SELF_PHOTO_URL", mSelfPhotoUrl)
            }
            // Started with no options bundle, and no result is expected. The fade set right after
            // replaces the default animation for this transition.
            ContextCompat.startActivity(activity, intent, null)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        fun startPreview(
            activity: Activity,
            album: PhotoVideoAlbum?,
            selectedTab: Int,
            isMyAlbum: Boolean,
            checksum: String,
            userName: String,
            selectedPosition: Int,
            isPreview: Boolean, card: VideoBellyCard?
        ) {
            val intent = Intent(activity, AlbumPreviewActivity::class.java).apply {
                putExtra("video_album", album as Parcelable?)
                putExtra("enable_video_edit", false)
                card?.let {
                    putExtra("showBellyCard", it as Parcelable)
                }
                putExtra("selected_tab", selectedTab)
                putExtra("isMyAlbum", isMyAlbum)
                putExtra("checksum", checksum)
                putExtra("photo_video_selected_count", selectedPosition)
                putExtra("username", userName)
                putExtra("isPreview", isPreview)
            }
            ContextCompat.startActivity(activity, intent, null)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        /**
         * The result launchers go through startActivityForResult, so the caller's onActivityResult
         * receives requestCode. They never write isPreview, so initView reads it as false.
         */
        fun startForResultWithCard(
            activity: Activity, album: PhotoVideoAlbum?,
            card: VideoBellyCard?,
            selectedTab: Int,
            isMyAlbum: Boolean, checksum: String, userName: String,
            selectedPosition: Int, requestCode: Int
        ) {
            val intent = Intent(activity, AlbumPreviewActivity::class.java).apply {
                putExtra("video_album", album as Parcelable?)
                card?.let {
                    putExtra("showBellyCard", it as Parcelable)
                }
                putExtra("enable_video_edit", false)
                putExtra("selected_tab", selectedTab)
                putExtra("isMyAlbum", isMyAlbum)
                putExtra("checksum", checksum)
                putExtra("photo_video_selected_count", selectedPosition)
                putExtra("username", userName)
            }
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        fun startForResult(
            activity: Activity, album: PhotoVideoAlbum?,
            selectedTab: Int,
            isMyAlbum: Boolean, checksum: String, userName: String,
            selectedPosition: Int, requestCode: Int, card: VideoBellyCard?
        ) {
            val intent = Intent(activity, AlbumPreviewActivity::class.java).apply {
                putExtra("video_album", album as Parcelable?)
                putExtra("enable_video_edit", false)
                card?.let {
                    putExtra("showBellyCard", it as Parcelable)
                }
                putExtra("selected_tab", selectedTab)
                putExtra("isMyAlbum", isMyAlbum)
                putExtra("checksum", checksum)
                putExtra("photo_video_selected_count", selectedPosition)
                putExtra("username", userName)
            }
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * These are the denominators of the two counters. updateCounts sets both, onItemUploaded
     * replaces totalVideos, and onItemClicked overwrites totalPhotos with a position.
     */
    private var totalPhotos = 0
    private var totalVideos = 0

    /**
     * createPresenter and onStart read this lateinit, so it must be assigned before either runs,
     * or the read throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: AlbumPresenterImpl

    /**
     * finish() removes this screen, so leaving the login flow does not return here.
     */
    override fun showLoginRequired() {
        LoginActivity.startLogin(this, true, null)
        finish()
    }

    /**
     * A null error falls back to the generic string; any non-null text, even an empty one, is
     * shown as given.
     */
    override fun showError(error: String?) {
        findViewById<TextView>(R.id.tv_gallery_went_wrong).visibility = View.VISIBLE
        if (error == null) {
            findViewById<TextView>(R.id.tv_gallery_went_wrong).text = resources.getString(R.string.something_went_wrong)
        } else {
            findViewById<TextView>(R.id.tv_gallery_went_wrong).text = error
        }
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    /**
     * The no-network panel stays visible until the retry button hides it.
     */
    override fun showNoNetwork() {
        findViewById<View>(R.id.image_gallery_internet_failed_error_root).visibility = View.VISIBLE
    }

    /**
     * Retry hides the header, while onRefresh and every page selection show it again.
     */
    override fun onRetry() {
        hideHeaderLayout()
    }

    /**
     * EventBus delivers this on the main thread, and the event's flag goes straight to
     * presenter.reportCardShown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoClickEvent(event: VideoUploadEvent) {
        getPresenter().reportCardShown(event.isEnabled())
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    override fun showAlbum(
        album: PhotoVideoAlbum, albumAccess: Boolean, card: VideoBellyCard?,
        username: String?, isMyAlbum: Boolean, createDataForLayout: String, checksum: String,
        userId: String, isPreview: Int, selectedPosition: Int
    ) {

            findViewById<ViewPager>(R.id.view_pager).adapter = AlbumPagerAdapter(
                supportFragmentManager,
                album,
                albumAccess,
                isMyAlbum,
                card,
                username,
                createDataForLayout,
                checksum,
                userId,
                isPreview,
                selectedPosition
            )

        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
        // addOnPageChangeListener accumulates listeners, so each showAlbum call registers this
        // activity again and onPageSelected then runs once per registration.
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(this)
    }

    override fun showNextPage() {
        findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1, true)
    }

    /**
     * Shows the access notice and hides the tabs and both counters; the pager itself is left as it
     * is.
     */
    override fun showBlockedMessage() {
        findViewById<RelativeLayout>(R.id.caccess_rl).visibility = View.VISIBLE
        findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
        findViewById<TextView>(R.id.tv_count_photos).visibility = View.GONE
        findViewById<TextView>(R.id.tv_count_videos).visibility = View.GONE
    }

    override fun showFirstPage() {
        findViewById<ViewPager>(R.id.view_pager).setCurrentItem(0, true)
    }

    /**
     * Each call builds a fresh VideoAlbumPresenter over factory singletons and a VideoProfileImpl
     * backed by a Retrofit VideoProfileService, then starts tag selection with uploadSource passed
     * through unchanged.
     */
    override fun trackCardView(uploadSource: String) {
        val videoAlbumPresenter = VideoAlbumPresenter(
            JS.getInstance().factory.userSessionStore,
            JS.getInstance().factory.videoProfileTagStore,
            VideoProfileImpl(
                JsServiceFactory.getInstance().getService(
                    VideoProfileService::class.java,
                    JS.getInstance().factory.networkConfigHelper.defaultRetrofit
                )
            ),
            JS.getInstance().factory.stringResolver,
            JS.getInstance().factory.appHelper,
            this,
            findViewById<RelativeLayout>(R.id.root_layout),
            uploadSource,
            object : AlbumMessageCallback {
                // Plain and error messages both end in the same showMessage call, so the user sees
                // no difference between them.
                override fun showMessage(message: String) {
                    this@AlbumPreviewActivity.showMessage(message)
                }

                override fun showErrorMessage(message: String) {
                    this@AlbumPreviewActivity.showMessage(message)
                }
            })
        videoAlbumPresenter.startTagSelection()
    }

    override fun showAlbumHeader() {
        findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
    }

    override fun onRefresh() {
        showHeaderLayout()
    }

    override fun createPresenter(): AlbumPresenter {
        return mPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_preview
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Without extras, nothing is loaded and no click listeners are set.
        val bundle = intent.extras
        if (bundle != null) {
            // Missing extras fall back to false for the flags, "" for the strings and 0 for both
            // ints. None of the launchers above write EXTRAS_VIDEO_ID, so it stays "" unless
            // another caller adds it.
            presenter?.openAlbum(bundle.getBoolean("isMyAlbum", false),
                bundle.getParcelable("video_album"),
                bundle.getParcelable("showBellyCard"),
                bundle.getString("checksum", ""),
                bundle.getString("username", ""),
                bundle.getInt("selected_tab"),
                bundle.getInt("photo_video_selected_count"),
                bundle.getBoolean("isPreview", false),
                bundle.getString("EXTRAS_VIDEO_ID", ""))
            setClickListeners()
        }
    }

    private fun hideHeaderLayout() {
        findViewById<RelativeLayout>(R.id.rl_header).visibility = View.GONE
    }

    private fun showHeaderLayout() {
        findViewById<RelativeLayout>(R.id.rl_header).visibility = View.VISIBLE
    }

    /**
     * Uses the default locale. For example, position 2 with totalPhotos 5 gives "2 of 5", and with
     * no photos the text is blanked.
     */
    override fun onPositionRemoved(position: Int) {
        if (totalPhotos > 0) {
            findViewById<TextView>(R.id.tv_count_photos).text = String.format("%d of %d", position, totalPhotos)
        } else {
            findViewById<TextView>(R.id.tv_count_photos).text = ""
        }
    }

    /**
     * Text shows only when there are videos and position is within the total: with totalVideos 3,
     * position 2 gives "2 of 3", while position 4 blanks the counter.
     */
    override fun onPositionChanged(position: Int) {
        if (totalVideos > 0 && position <= totalVideos) {
            findViewById<TextView>(R.id.tv_count_videos).text = String.format("%d of %d", position, totalVideos)
        } else findViewById<TextView>(R.id.tv_count_videos).text = ""
    }

    /**
     * updateCounts sets the back listener again; setOnClickListener keeps a single listener, so
     * this has no extra effect.
     */
    private fun setClickListeners() {
        findViewById<AppCompatButton>(R.id.uploadPicsTv).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<Button>(R.id.retry).setOnClickListener(this)
    }

    /**
     * Upload opens MyProfileActivity and closes this screen. Retry hides the no-network panel
     * before fetching again, so a new failure can show it again through showNoNetwork.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
            R.id.uploadPicsTv -> {
                startActivity(
                    Intent(
                        this,
                        MyProfileActivity::class.java
                    )
                )
                finish()
            }
            R.id.retry -> {
                findViewById<View>(R.id.image_gallery_internet_failed_error_root).visibility = View.GONE
                presenter?.fetchAlbum()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        positionn: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
    }

    /**
     * Every selection shows the header and calls presenter.openSearchResults. Only pages 0 and 1
     * switch which counter is visible; any other index leaves both as they were.
     */
    override fun onPageSelected(position: Int) {
        showHeaderLayout()
        presenter?.openSearchResults()
        if (position == 0) {
            findViewById<TextView>(R.id.tv_count_videos).visibility = View.GONE
            findViewById<TextView>(R.id.tv_count_photos).visibility = View.VISIBLE
        } else if (position == 1) {
            findViewById<TextView>(R.id.tv_count_photos).visibility = View.GONE
            findViewById<TextView>(R.id.tv_count_videos).visibility = View.VISIBLE
        }
    }

    /**
     * Registration with modelStore lasts only while the activity is resumed: unregistering happens
     * before super.onPause, and registering before super.onResume.
     */
    override fun onPause() {
        JS.getInstance().factory.modelStore.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        JS.getInstance().factory.modelStore.register(this)
        super.onResume()
    }

    /**
     * Stores the totals and resets both counters to item 1. With shouldDecrementVideoCount set,
     * the video total drops by one: videoCount 4 gives "1 of 3", while videoCount 1 gives 0 and a
     * blank counter.
     */
    override fun updateCounts(photoCount: Int, videoCount: Int, shouldDecrementVideoCount: Boolean) {
        findViewById<AppCompatImageView>(R.id.btn_back).setOnClickListener(this)
        this.totalPhotos = photoCount
        this.totalVideos = if (shouldDecrementVideoCount) videoCount - 1 else videoCount
        onPositionRemoved(1)
        onPositionChanged(1)
    }

    /**
     * The parameter shadows the field, so it becomes the shown position while the stored
     * totalVideos stays the denominator: with the field at 3, an argument of 2 gives "2 of 3".
     */
    override fun onItemDeleted(totalVideos: Int) {
        onPositionChanged(totalVideos)
    }

    /**
     * Runs VideoCardListener's default first, then replaces the total. The visible text is not
     * redrawn until the next onPositionChanged.
     */
    override fun onItemUploaded(totalVideos: Int) {
        super<VideoCardListener>.onItemUploaded(totalVideos)
        this.totalVideos = totalVideos
    }

    /**
     * Redraws the photo counter with the played position as the current item.
     */
    override fun onItemPlayed(position: Int) {
        onPositionRemoved(position)
    }

    /**
     * Identity comes from the launching extras. EXTRAS_SELF_PHOTO_URL exists only after
     * startPreviewWithSelfPhoto, so otherwise "" is passed. Without extras, nothing opens.
     */
    override fun onItemStatusChanged(position: Int, albumId: String?) {
        val extras = intent.extras
        if (extras != null) {
            ReportAbuseActivity.startReportAbuseWithPhoto(
                this,
                extras.getString("checksum", ""),
                extras.getString("EXTRAS_SELF_PHOTO_URL", ""),
                extras.getString("username", ""),
                albumId, true
            )
        }
    }

    /**
     * totalPhotos takes the clicked position and later serves as the photo denominator: a click at
     * 2 followed by onItemPlayed(1) shows "1 of 2".
     */
    override fun onItemClicked(position: Int) {
        super<VideoCardListener>.onItemClicked(position)
        totalPhotos = position
    }
    /**
     * onStart runs on every return to the foreground, for example coming back from the report
     * screen, so each return counts another view.
     */
    override fun onStart() {
        super.onStart()
        mPresenter.incrementViewCount()
    }

}
