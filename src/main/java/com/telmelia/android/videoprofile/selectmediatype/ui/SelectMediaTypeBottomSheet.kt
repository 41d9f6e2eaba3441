/*
 * Lets the user pick a photo or a video upload and hands that choice to a presenter. newInstance
 * packs the options into the argument bundle, and onCreate reads them back into fields.
 * onViewCreated makes this fragment the click listener for four views. onClick then calls the
 * presenter and dismisses the fragment. If no blocking condition applies, the presenter calls back
 * openPhotoUpload, which starts MyAlbumUploadPhotoActivity with the stored options, or
 * openVideoUpload, which posts one of two EventBus events carrying the tag list.
 */
package com.telmelia.android.videoprofile.selectmediatype.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.edit.myprofile.section.VideoTagRequest
import com.telmelia.android.edit.myprofile.section.VideoTagSection
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.myalbum.activities.MyAlbumUploadPhotoActivity
import com.telmelia.android.mvvm.BaseMvpFragment
import com.telmelia.android.mvvm.BaseViewModel
import com.telmelia.android.utils.Logger2
import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own MVP view and its own click listener, so every callback the presenter
 * makes lands back in this instance.
 */
class SelectMediaTypeBottomSheet : BaseMvpFragment<SelectMediaTypeView, SelectMediaTypePresenter, BaseViewModel>(), SelectMediaTypeView,
    View.OnClickListener {
    /**
     * getPresenter and createPresenter both return this field. It must be assigned before either
     * is called or a click arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBottomSheetPresenter: SelectMediaTypePresenter
    /**
     * Passed to the presenter, where 0 posts SectionHeading instead of opening the photo screen.
     * It is also compared with MyAlbum.MAX_PHOTO_UPLOAD in onViewCreated.
     */
    private var photoUploadLimit = 0
    private var multiSelect = false
    private var profilePicSelect = false
    private var firstTimeLoad = false
    /**
     * When true and no video upload or stored tags block first, the presenter posts SectionEmpty
     * instead of calling openVideoUpload.
     */
    private var videoUploadLimit = false
    /**
     * Becomes true only when the navigation-from argument matches ARG_FROM_MY_ALBUM, ignoring
     * case. It chooses which event openVideoUpload posts.
     */
    private var fromMyAlbum = false
    /**
     * Assigned only in onCreate when arguments exist. A missing key gives an empty list, which is
     * then forwarded unchanged in either video event.
     */
    lateinit var mVideoTag: ArrayList<String>
    /**
     * Returning this makes the fragment the view that presenter callbacks reach.
     */
    override fun createView(): SelectMediaTypeView {
        return this
    }

    public override fun getPresenter() = mBottomSheetPresenter

    override fun createPresenter() = mBottomSheetPresenter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to the Bundle defaults, 0 for the int and false for the booleans.
        // For example, a bundle without ARG_PHOTO_UPLOAD_LIMIT leads the presenter to post
        // SectionHeading.
        if (arguments != null) {
            photoUploadLimit = arguments!!.getInt(ARG_PHOTO_UPLOAD_LIMIT)
            multiSelect = arguments!!.getBoolean(ARG_IS_MULTI_SELECT)
            profilePicSelect = arguments!!.getBoolean(ARG_IS_PROFILE_PIC_SELECT)
            firstTimeLoad = arguments!!.getBoolean(ARG_IS_FIRST_TIME_LOAD)
            videoUploadLimit = arguments!!.getBoolean(ARG_VIDEO_UPLOAD_LIMIT)
            mVideoTag = arguments?.getStringArrayList(ARG_VIDEO_ALBUM) ?: arrayListOf()
            val position = arguments!!.getString(ARG_NAVIGATION_FROM)
            // A null navigation-from string compares as not equal, so fromMyAlbum stays false.
            if (ARG_FROM_MY_ALBUM.equals(position, true)) {
                fromMyAlbum = true
            }
        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.select_media_type_bottom_sheet
    }

    /**
     * Sends the stored photo limit to the presenter, which decides between posting an event and
     * calling openPhotoUpload.
     */
    @OnClick
    fun onSelectUploadPhoto() {
        Logger2.log("vp", "photo click")
        mBottomSheetPresenter.onUploadPhotoSelected(photoUploadLimit)
    }

    /**
     * Sends the boolean limit flag to the presenter, which may post an event or call
     * openVideoUpload.
     */
    fun onSelectUploadVideo() {
        Logger2.log("vp", "video click")
        mBottomSheetPresenter.onUploadVideoSelected(videoUploadLimit)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onClick matches on R.id values, so each ViewIds entry used here must resolve to the same
        // id. Otherwise the tap falls into the empty else branch.
        requireView().findViewById<View>(ViewIds.txvBtnUploadPhoto).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.txvBtnUploadVideo).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_camera).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(ViewIds.iv_video_profile).setOnClickListener(this)
        // Any limit below MyAlbum.MAX_PHOTO_UPLOAD, including 0, shows tv_3_times_more. Otherwise
        // the view keeps the visibility set in the layout.
        if (photoUploadLimit < MyAlbum.MAX_PHOTO_UPLOAD) {
            requireView().findViewById<TextView>(ViewIds.tv_3_times_more).visibility = View.VISIBLE
        }
    }

    /**
     * activity!! needs the fragment to be attached. This holds because the presenter calls this
     * method synchronously, before the dismiss in onClick. The simple class name is passed as the
     * source tag.
     */
    override fun openPhotoUpload() {
        MyAlbumUploadPhotoActivity.launch(activity!!, photoUploadLimit, multiSelect, profilePicSelect, firstTimeLoad, SelectMediaTypeBottomSheet::class.java.simpleName)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The photo text and the camera icon take the same path: the presenter call first,
            // then the dismiss.
            R.id.txvBtnUploadPhoto -> {
                onSelectUploadPhoto()
                dismissAllowingStateLoss()
            }

            R.id.txvBtnUploadVideo -> {
                val tvNoDetails = this@SelectMediaTypeBottomSheet.requireView().findViewById<TextView>(ViewIds.txvBtnUploadVideo)
                // Only the tapped view is disabled. Further taps on it are ignored while the
                // dismiss completes, but the matching icon stays clickable.
                tvNoDetails.isClickable = false
                onSelectUploadVideo()
                // The dismiss also works after state has been saved. It runs after the presenter
                // call, so any callback still sees an attached fragment.
                dismissAllowingStateLoss()
            }

            R.id.iv_camera -> {
                onSelectUploadPhoto()
                dismissAllowingStateLoss()
            }

            R.id.iv_video_profile -> {
                val ivVideoProfile = this@SelectMediaTypeBottomSheet.requireView().findViewById<ImageView>(ViewIds.iv_video_profile)
                ivVideoProfile.isClickable = false
                onSelectUploadVideo()

                dismissAllowingStateLoss()
            }

            else -> {
                // do nothing
            }
        }
    }

    companion object {
        const val ARG_PHOTO_UPLOAD_LIMIT = "photo_upload_limit"
        const val ARG_IS_MULTI_SELECT = "is_multi_select"
        const val ARG_IS_PROFILE_PIC_SELECT = "is_profile_pic_select"
        const val ARG_IS_FIRST_TIME_LOAD = "is_first_time_load"
        const val ARG_VIDEO_UPLOAD_LIMIT = "ARG_VIDEO_UPLOAD_LIMIT"
        const val ARG_VIDEO_ALBUM = "video_album"
        const val ARG_NAVIGATION_FROM = "NAVIGATION_FROM"
        const val ARG_FROM_MY_ALBUM = "FROM_MYALBUM"

        /**
         * Each parameter is stored under the key onCreate reads, so keys and types must stay
         * paired. navigationFro is compared against ARG_FROM_MY_ALBUM.
         */
        fun newInstance(photoUploadLimit: Int, multiSelect: Boolean, profilePicSelect: Boolean, firstTimeLoad: Boolean, videoTag: ArrayList<String>, videoUploadLimit: Boolean, navigationFro: String): SelectMediaTypeBottomSheet {
            val fragment = SelectMediaTypeBottomSheet()
            val bundle = Bundle()
            bundle.putInt(ARG_PHOTO_UPLOAD_LIMIT, photoUploadLimit)
            bundle.putBoolean(ARG_IS_MULTI_SELECT, multiSelect)
            bundle.putBoolean(ARG_IS_PROFILE_PIC_SELECT, profilePicSelect)
            bundle.putBoolean(ARG_IS_FIRST_TIME_LOAD, firstTimeLoad)
            bundle.putBoolean(ARG_VIDEO_UPLOAD_LIMIT, videoUploadLimit)
            bundle.putStringArrayList(ARG_VIDEO_ALBUM, videoTag)
            bundle.putString(ARG_NAVIGATION_FROM, navigationFro)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Posts VideoTagSection when opened from My Album and VideoTagRequest otherwise. Both carry
     * mVideoTag, so the subscribers, not this fragment, start the video flow.
     */
    override fun openVideoUpload() {
        if (fromMyAlbum) {
            EventBus.getDefault().post(VideoTagSection(mVideoTag))
        } else {
            EventBus.getDefault().post(VideoTagRequest(mVideoTag))
        }
    }
}
