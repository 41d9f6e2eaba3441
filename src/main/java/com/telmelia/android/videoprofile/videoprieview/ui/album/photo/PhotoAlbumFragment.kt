/*
 * Shows one album photo in a zoomable image and wires its delete and report-abuse buttons. In
 * initViews the Bundle from newInstance goes to the injected AlbumItemPresenter's setItem. The
 * presenter then calls back view methods here (progress, error panel, buttons, notice) to set up
 * the screen. Image loading goes through GlideDrawableCache with this fragment as the
 * RequestListener, so Glide's success and failure callbacks toggle the progress bar and error
 * panel. Clicks and messages go up to the parent fragment, which onAttach requires to be an
 * UploadListener.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.models.PhotoItemData
import com.telmelia.android.mvvm.BaseMvvmFragment
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.ui.ZoomableImageView
import com.telmelia.android.videoprofile.videoprieview.ui.callback.UploadListener
import javax.inject.Inject

class PhotoAlbumFragment :
    BaseMvvmFragment<AlbumItemView, AlbumItemPresenter, BaseViewModel>(),
    AlbumItemView,
    RequestListener<Bitmap>,
    View.OnClickListener {
    /**
     * Injected rather than built; getPresenter and createPresenter both hand back this one
     * instance, so reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mPresenter: AlbumItemPresenter

    override fun getPresenter(): AlbumItemPresenter {
        return mPresenter
    }

    override fun createPresenter(): AlbumItemPresenter = mPresenter

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_image_layout
    }

    companion object {
        /**
         * Stores the item and flags under "photo_album", "isMyAlbum" and "isSelfProfile";
         * initViews reads the same keys back, so both sides must change together.
         */
        fun newInstance(
            photoUrl: PhotoItemData, isMyAlbum: Boolean,
            isSelfProfile: Boolean
        ): Fragment {
            val fragment = PhotoAlbumFragment()
            val args = Bundle()
            args.putParcelable("photo_album", photoUrl)
            args.putBoolean("isMyAlbum", isMyAlbum)
            args.putBoolean("isSelfProfile", isSelfProfile)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigned in onAttach, so any use before attach (a click, showItemMessage) throws for an
     * uninitialised lateinit.
     */
    private lateinit var photoAlbumListener: UploadListener

    override fun initViews() {
        // With null arguments setItem is skipped and only the click listeners are set; a missing
        // "isSelfProfile" reads as false.
        arguments?.let {
            getPresenter().setItem(
                it.getParcelable("photo_album"),
                it.getBoolean("isMyAlbum"),
                it.getBoolean("isSelfProfile", false)
            )
        }
        setClickListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the fragment has no parent or the parent does not implement UploadListener.
        photoAlbumListener = parentFragment as UploadListener
    }

    private fun setClickListeners() {
        // This fragment is the single listener for both buttons; onClick tells them apart by view
        // id.
        requireView().findViewById<AppCompatImageView>(ViewIds.btn_Delete).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.btnReportAbuse).setOnClickListener(this)
    }

    override fun showItemMessage(message: String?) {
        photoAlbumListener.onError(message)
    }

    /**
     * Delete first logs "Tap on delete" through the presenter, then reports onResult(false, "") to
     * the parent; report abuse goes to the presenter's clearItem; a null view or any other id does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_Delete -> {
                mPresenter.loadItem("Tap on delete")
                photoAlbumListener.onResult(false, "")
            }
            R.id.btnReportAbuse -> getPresenter().clearItem()
        }
    }

    /**
     * Reveals the report-abuse button, while hideEmptyState reveals the delete button; setItem
     * picks which one from the album owner and screening flags.
     */
    override fun showEmptyState() {
        requireView().findViewById<AppCompatImageView>(ViewIds.btnReportAbuse).visibility = View.VISIBLE
    }

    override fun showLoading() {
        requireView().findViewById<TextView>(ViewIds.tv_under_screen).visibility = View.VISIBLE
    }

    override fun showProgress() {
        requireView().findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.VISIBLE
    }

    /**
     * Shows the error panel with a fixed icon and blank text, then loads message as the image
     * source with this fragment as listener. The panel stays up until onResourceReady hides it or
     * onLoadFailed fills it in.
     */
    override fun showItemError(message: String?) {
        requireView().findViewById<View>(ViewIds.image_gallery_connection_error).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_error_icon).setImageDrawable(resources.getDrawable(2131231332))
        requireView().findViewById<TextView>(ViewIds.tv_message).text = ""
        val imageView: ZoomableImageView = requireView().findViewById<ZoomableImageView>(ViewIds.zoomableImageView)
        GlideDrawableCache.loadBitmapWithListener(message, imageView, null, this)
    }

    override fun hideEmptyState() {
        requireView().findViewById<AppCompatImageView>(ViewIds.btn_Delete).visibility = View.VISIBLE
    }

    /**
     * Glide may deliver after the view is destroyed, so the null check keeps requireView from
     * throwing; returning false lets Glide put the bitmap on the target itself.
     */
    override fun onResourceReady(
        model: Bitmap?, model1: Any?, target: Target<Bitmap?>?,
        dataSource: DataSource?, isFirstResource: Boolean
    ): Boolean {
        if (view != null) {
            requireView().findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.image_gallery_connection_error).visibility = View.GONE
        }
        return false
    }

    /**
     * Turns the panel into the lost-connection message; returning false leaves Glide's own failure
     * handling on the target in place.
     */
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        if (view != null) {
            requireView().findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.image_gallery_connection_error).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(ViewIds.iv_error_icon)
                .setImageDrawable(
                    resources.getDrawable(
                        com.telmelia.android.R.drawable.ic_lost_connection_photo
                    )
                )
            requireView().findViewById<TextView>(ViewIds.tv_message).text = resources.getString(R.string.unable_to_download)
        }
        return false
    }
}
