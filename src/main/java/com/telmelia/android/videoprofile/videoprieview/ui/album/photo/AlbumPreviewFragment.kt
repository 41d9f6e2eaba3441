/*
 * Shows a photo album in a swipeable pager and routes photo deletion through a presenter.
 * initViews unpacks the arguments from newInstance and hands them to the presenter, which answers
 * with showAlbum or showError; showAlbum builds the pager adapter. A delete goes from a dialog to
 * the presenter, which picks the dialog, calls the repository and, on success, calls
 * onPhotoDeleted. That method drops the page from the adapter and reports counts and positions to
 * the host activity's listener. The host activity must implement VideoAlbumListener, because
 * onAttach casts it.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.models.PhotoAlbum
import com.telmelia.android.models.PhotoItemData
import com.telmelia.android.mvvm.BaseMvvmFragment
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.videoprofile.videoprieview.ui.callback.UploadListener
import com.telmelia.android.videoprofile.videoprieview.ui.callback.VideoCardListener as VideoAlbumListener
import com.telmelia.android.videoprofile.videoprieview.ui.pager.PhotoPagerAdapter

import android.widget.ImageView
import android.widget.TextView

import java.util.ArrayList

class AlbumPreviewFragment : BaseMvvmFragment<AlbumPreviewView, AlbumPreviewPresenter,
    BaseViewModel>(), AlbumPreviewView, ViewPager.OnPageChangeListener, View.OnClickListener,
    UploadListener {
    /**
     * Created in showAlbum; onPhotoDeleted and updateAdapter read it, so a delete result arriving
     * before any album was shown throws an uninitialized-property exception.
     */
    lateinit var mAdapter: PhotoPagerAdapter
    lateinit var mPresenter: AlbumPreviewPresenter
    /**
     * Deletes the page on screen at the moment the positive button is pressed, then logs the tap;
     * the dialog and button arguments are ignored.
     */
    private val deleteClickListener =
        DialogInterface.OnClickListener { di, i ->
            presenter?.deletePhoto(pager.getCurrentItem())
            mPresenter.trackTapAction("Dlt_photo_conf")
        }
    /**
     * Set in onAttach from the hosting activity; a host that does not implement the interface
     * fails there with a ClassCastException.
     */
    private lateinit var listener: VideoAlbumListener
    /**
     * Each view accessor calls findViewById on requireView every time, so none may be read before
     * the view is created or after it is destroyed.
     */
    private val pager: ViewPager get() = requireView().findViewById(R.id.pager)
    private val progress_bar: View get() = requireView().findViewById(R.id.progress_bar)
    private val image_gallery_no_image: View get() = requireView().findViewById(R.id.image_gallery_no_image)
    private val progress: ImageView get() = requireView().findViewById(R.id.progress)
    private val tv_message: TextView get() = requireView().findViewById(R.id.tv_message)

    companion object {
        // The bundle keys must match those read in initViews; for example, selectedPosition 2 is
        // stored under "photo_video_selected_count" and reaches loadAlbum as position 2.
        fun newInstance(photoAlbum: PhotoAlbum?, isMyAlbum: Boolean,isSelfPreview:Boolean,
                        selectedPosition: Int): Fragment {
            val fragment = AlbumPreviewFragment()
            val bundle = Bundle()
            bundle.putParcelable("photo_album", photoAlbum)
            bundle.putBoolean("isMyAlbum", isMyAlbum)
            bundle.putBoolean("isSelfPreview", isSelfPreview)
            bundle.putInt("photo_video_selected_count", selectedPosition)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        // Without arguments nothing is loaded; missing keys fall back to the Bundle defaults of
        // false and 0.
        arguments?.let { arg ->
            getPresenter().loadAlbum(
                arg.getParcelable("photo_album"),
                arg.getBoolean("isMyAlbum"),
                arg.getBoolean("isSelfPreview", false),
                arg.getInt("photo_video_selected_count")
            )
        }
    }

    override fun getPresenter(): AlbumPreviewPresenter {
        return mPresenter
    }

    override fun createPresenter(): AlbumPreviewPresenter = mPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_album
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting here makes an incompatible host fail when the fragment attaches rather than on
        // the first callback.
        listener = activity as VideoAlbumListener
    }

    override fun showProgress() {
        progress_bar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress_bar.visibility = View.GONE
    }

    override fun showAlbum(
        photos: ArrayList<PhotoItemData>,
        isMyAlbum: Boolean,
        isSelfPreview: Boolean,
        selectedPosition: Int
    ) {
        // A fresh adapter is built on each call, with childFragmentManager so the page fragments
        // belong to this fragment.
        mAdapter = PhotoPagerAdapter(childFragmentManager, photos, isMyAlbum,isSelfPreview)
        pager.adapter = mAdapter
        pager.addOnPageChangeListener(this)
        // The listener is registered first, so moving to any page other than 0 also fires
        // onPageSelected and notifies the host.
        pager.setCurrentItem(selectedPosition, true)
    }

    override fun onPhotoDeleted() {
        // Removes the page that was on screen. With three photos and index 1 deleted, the host
        // gets onItemClicked(2) and then the one-based currentItem + 1.
        updateAdapter(pager.currentItem)
        listener.onItemClicked(mAdapter.count)
        // When the last photo is gone, currentItem is passed without the +1 shift and the no-image
        // panel is shown.
        if (mAdapter.count == 0) {
            listener.onItemPlayed(pager.currentItem)
            image_gallery_no_image.visibility = View.VISIBLE
        } else {
            listener.onItemPlayed(pager.currentItem + 1)
        }
        // Lets the launching activity receive RESULT_OK after a deletion.
        activity?.setResult(Activity.RESULT_OK)
    }

    // Forwards a status change of the photo on screen to the presenter.
    override fun onError(errorMsg: String?) {
        presenter?.notifyPhotoChanged(pager.currentItem, errorMsg)
    }

    /**
     * The removal must come before notifyDataSetChanged so the pager re-reads the new count;
     * position must be a valid page index.
     */
    private fun updateAdapter(position: Int) {
        mAdapter.removePhoto(position)
        mAdapter.notifyDataSetChanged()
    }

    // Starts the delete confirmation for the photo on screen.
    override fun onResult(isSuccessful: Boolean, msg: String?) {
        presenter?.requestDeletePhoto(pager.currentItem)
    }

    override fun showDeleteDialog() {
        val title = getString(R.string.myalbum_delete_photo_dialog_title)
        val msg = getString(R.string.delete_profile_pic_text)
        val positiveBtnLabel = getString(R.string.ok)
        // No click listener is passed here, so deleteClickListener is not attached to this dialog.
        showAlert(title, msg, positiveBtnLabel, null, null, null, false)
    }

    /**
     * Only uploadPicsTv is handled; a null view or any other id does nothing.
     */
    override fun onClick(view: View?) {
        val resId = view?.id
        resId?.let {
            if (it == R.id.uploadPicsTv) {
                navigateToMyProfile()
            }
        }
    }

    /**
     * Reuses the no-image panel, replacing its indicator with the error drawable and showing the
     * text.
     */
    override fun showError(errorMsg: String) {
        image_gallery_no_image.visibility = View.VISIBLE
        progress.setImageDrawable(resources.getDrawable(R.drawable.error))
        tv_message.text = errorMsg
    }

    override fun showMessage(message: String?) {
        // Null messages are dropped; others appear as a long Snackbar anchored to the pager.
        message?.let {
            val snackbar = Snackbar.make(pager, message, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    fun navigateToMyProfile() {
        startActivity(Intent(requireContext(), MyProfileActivity::class.java))
        // Finishing the current activity keeps Back from returning to this preview.
        requireActivity().finish()
    }

    /**
     * Passes the position and status straight to the host listener.
     */
    override fun notifyPhotoUpdated(position: Int, status: String?) {
        listener.onItemStatusChanged(position, status)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showDeleteConfirm() {
        val title = getString(R.string.myalbum_delete_photo_dialog_title)
        val msg = getString(R.string.myalbum_delete_photo_dialog_msg)
        val positiveBtnLabel = getString(R.string.delete)
        val negativeBtnLabel = getString(R.string.cancel)
        // Only this dialog carries deleteClickListener, so it is the one that actually sends a
        // delete.
        showAlert(title, msg, positiveBtnLabel, deleteClickListener, negativeBtnLabel, null, false)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    /**
     * Reports a one-based position, so page 0 gives onItemPlayed(1), then asks the host to
     * refresh.
     */
    override fun onPageSelected(position: Int) {
        listener.onItemPlayed(position + 1)
        listener.onRefresh()
    }

    /**
     * Only page selection is used; scroll events are ignored.
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }
}
