/*
 * Pages through a video album in a ViewPager. initViews passes the arguments to the presenter's
 * loadAlbum, which answers through showAlbum (build the adapter, jump to the start page) or
 * showError. As an UploadListener, onResult removes the current page and reports the new count and
 * position to the host activity's VideoCardListener. It then shows an add-video or no-video panel
 * once the album is empty. Page positions sent to that listener are one-based, except in the
 * empty-album case.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.VideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.mvvm.BaseMvvmFragment
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoUploadEvent
import com.telmelia.android.videoprofile.videoprieview.ui.callback.UploadListener
import com.telmelia.android.videoprofile.videoprieview.ui.callback.VideoCardListener
import com.telmelia.android.videoprofile.videoprieview.ui.pager.VideoPagerAdapter
import javax.inject.Inject

class VideoAlbumFragment :
    BaseMvvmFragment<VideoAlbumView, VideoAlbumPresenter, BaseViewModel>(),
    VideoAlbumView,
    ViewPager.OnPageChangeListener,
    UploadListener {
    /**
     * Same instance for getPresenter and createPresenter; reading it before injection throws.
     */
    @Inject lateinit var mPresenter: VideoAlbumPresenter
    override fun getPresenter(): VideoAlbumPresenter {
        return mPresenter
    }

    override fun createPresenter(): VideoAlbumPresenter = mPresenter

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_album
    }

    companion object {
        /**
         * Keys written here are read back by initViews; selectedCount is the zero-based page to
         * open.
         */
        fun newInstance(
            item: VideoAlbum?, card: VideoBellyCard?, selfPhotoUrl: String?,
            isMyAlbum: Boolean, isSelfPreview: Boolean, checksum: String?,
            username: String?, selectedCount: Int
        ): VideoAlbumFragment {
            val fragment = VideoAlbumFragment()
            val args = Bundle()
            args.putParcelable("video_album", item)
            args.putParcelable("showBellyCard", card)
            args.putString("EXTRAS_SELF_PHOTO_URL", selfPhotoUrl)
            args.putBoolean("isMyAlbum", isMyAlbum)
            args.putBoolean("isSelfPreview", isSelfPreview)
            args.putInt("photo_video_selected_count", selectedCount)
            args.putString("checksum", checksum)
            args.putString("username", username)
            fragment.arguments = args
            return fragment
        }

        /**
         * Card, self photo URL and isSelfPreview are left out, so initViews reads them as null,
         * null and false.
         */
        fun newInstanceWithoutCard(
            item: VideoAlbum?, isMyAlbum: Boolean,
            checksum: String?, username: String?, selectedCount: Int
        ): VideoAlbumFragment {
            val fragment = VideoAlbumFragment()
            val args = Bundle()
            args.putParcelable("video_album", item)
            args.putBoolean("isMyAlbum", isMyAlbum)
            args.putInt("photo_video_selected_count", selectedCount)
            args.putString("checksum", checksum)
            args.putString("username", username)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set only in showAlbum; onResult or selectPage before that throws for an uninitialised
     * lateinit.
     */
    lateinit var adapter: VideoPagerAdapter
    lateinit var listener: VideoCardListener
    /**
     * Removes the video at position, then notifies so the ViewPager rebuilds its pages from the
     * shorter list.
     */
    fun selectPage(position: Int) {
        adapter.removeVideo(position)
        adapter.notifyDataSetChanged()
    }

    /**
     * Fills the no-video panel with a fixed icon and the given text.
     */
    override fun showError(error: String) {
        requireView().findViewById<View>(ViewIds.image_gallery_no_video).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_error_icon).setImageDrawable(resources.getDrawable(2131231469))
        requireView().findViewById<TextView>(ViewIds.tv_message).text = error
    }

    override fun showAlbum(
        item: ArrayList<AlbumItemData>, isMyAlbum: Boolean,
        isSelfPreview: Boolean, card: VideoBellyCard?, selfPhotoUrl: String?,
        checksum: String, username: String, selectedCount: Int
    ) {
        // childFragmentManager makes each page fragment a child of this fragment.
        adapter = VideoPagerAdapter(
            childFragmentManager,
            item,
            isMyAlbum,
            isSelfPreview,
            card,
            selfPhotoUrl,
            checksum,
            username
        )
        requireView().findViewById<ViewPager>(ViewIds.view_pager_album).adapter = adapter
        // The listener is registered before the jump to selectedCount, so a page change caused by
        // that jump reaches onPageSelected.
        requireView().findViewById<ViewPager>(ViewIds.view_pager_album).addOnPageChangeListener(this)
        // selectedCount is a zero-based index: 2 opens the third video, with a smooth scroll.
        requireView().findViewById<ViewPager>(ViewIds.view_pager_album).setCurrentItem(selectedCount, true)
    }

    /**
     * Errors reported by child pages are ignored here.
     */
    override fun onError(message: String?) {
    }

    /**
     * Hides any no-video panel left from earlier before loading. Bundle.getString returns the
     * default also when the stored value is null, so a null checksum from newInstance arrives as
     * "". A missing count reads as 0.
     */
    override fun initViews() {
        requireView().findViewById<View>(ViewIds.image_gallery_no_video).visibility = View.GONE
        arguments?.let {
            getPresenter().loadAlbum(
                it.getParcelable("video_album"),
                it.getBoolean("isMyAlbum", false),
                it.getBoolean("isSelfPreview", false),
                it.getParcelable("showBellyCard"),
                it.getString("EXTRAS_SELF_PHOTO_URL"),
                it.getString("checksum", ""),
                it.getString("username", ""),
                it.getInt("photo_video_selected_count")
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement VideoCardListener, or this cast throws.
        listener = activity as VideoCardListener
    }

    /**
     * Removes the page shown now and reports the remaining count. If the album is still non-empty,
     * it reports currentItem + 1. Once empty, it reports the raw currentItem and shows the
     * add-video panel (showAddVideo true) or the no-video text (false). In both cases it marks the
     * activity result RESULT_OK.
     */
    override fun onResult(showAddVideo: Boolean, selfPhotoUrl: String?) {
        // The index is read before removal, so the video on screen is the one removed.
        selectPage(requireView().findViewById<ViewPager>(ViewIds.view_pager_album).currentItem)
        listener.onItemUploaded(adapter.count)
        // The removed video was the last one in the album
        if (adapter.count == 0) {
            if (showAddVideo) {
                AppUtils2.logAnalyticsEvent(
                    "Video_Profile",
                    "VPTP_NoVideo_Render"
                )
                listener.onItemDeleted(
                    requireView().findViewById<ViewPager>(ViewIds.view_pager_album).currentItem
                )
                requireView().findViewById<View>(ViewIds.add_video).visibility = View.VISIBLE
                loadThumbnail(selfPhotoUrl = selfPhotoUrl)
                requireView().findViewById<AppCompatTextView>(
                    ViewIds.tv_add_video
                ).setOnClickListener(NoVideoClickListener)
            } else {
                listener.onItemDeleted(
                    requireView().findViewById<ViewPager>(ViewIds.view_pager_album).currentItem
                )
                requireView()
                    .findViewById<View>(ViewIds.image_gallery_no_video)
                    .findViewById<TextView>(R.id.tv_message)
                    .setText(R.string.no_video)
                requireView().findViewById<View>(ViewIds.image_gallery_no_video).visibility = View.VISIBLE
            }
        } else {
            listener.onItemDeleted(
                requireView().findViewById<ViewPager>(ViewIds.view_pager_album).currentItem + 1
            )
        }
        // Skipped when detached, since activity is then null.
        activity?.setResult(android.app.Activity.RESULT_OK)
    }

    /**
     * A stateless singleton holding no fragment reference: it logs the tap and posts
     * VideoUploadEvent(true).
     */
    private object NoVideoClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            AppUtils2.logAnalyticsEvent(
                "Video_Profile",
                "VPTP_NoVideo_Click"
            )
            JS.getInstance()
                .factory
                .modelStore
                .post(VideoUploadEvent(true))
        }
    }

    /**
     * Loads selfPhotoUrl into ivVideoProfile, showing the gender-based placeholder meanwhile.
     */
    private fun loadThumbnail(selfPhotoUrl: String?) {
        GlideDrawableCache.loadUrlWithDrawablePlaceholder(
            selfPhotoUrl, requireView()
                .findViewById(ViewIds.ivVideoProfile), getPlaceholderDrawable()
        )
    }

    /**
     * A logged-in user with gender "M" or "m" gets getDrawable(1, false). A null user, null gender
     * or any other value gets getDrawable(1, true).
     */
    private fun getPlaceholderDrawable(): Drawable? {
        val user = JS.getInstance()
            .factory
            .userSessionStore
            .getUserLoginInfo()
        return if (user?.gender != null &&
            "M".equals(
                user.gender,
                ignoreCase = true
            )
        ) {
            JS.getInstance()
                .factory
                .drawableProvider
                .getDrawable(1, false)
        } else {
            JS.getInstance()
                .factory
                .drawableProvider
                .getDrawable(1, true)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Converts to one-based before reporting, so swiping to index 0 sends 1, then asks the
     * listener to refresh.
     */
    override fun onPageSelected(position: Int) {
        listener.onItemDeleted(position + 1)
        listener.onRefresh()
    }
}
