/*
 * A RecyclerView adapter that lists pictures followed by one add-photo tile, and tracks a single
 * selected picture. Positions 0 through mPictures.size - 1 are picture rows, and the position
 * equal to the size is the tile, styled disabled once mMaxCount pictures are present. Tapping a
 * picture row hides the previous row's overlay, shows its own, records the position and tells the
 * hosting ProfilePhotoSelectionActivity, so context must be that activity. The selected getters
 * read the picture at selectedPosition.
 */
package com.telmelia.android.myalbum.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.telmelia.android.R
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.models.PictureInfo
import com.telmelia.android.myalbum.activities.selectprofile.ProfilePhotoSelectionActivity

class ProfilePhotoSelectionAdapter(
    private val context: Context,
    private var mPictures: ArrayList<PictureInfo>?,
    private var mMaxCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_ADD_PHOTO = 1
    /**
     * selectedLayout holds the root of the last selected row so its overlay can be hidden on the
     * next selection. selectedPosition starts at 0, so the first picture counts as selected before
     * any tap.
     */
    private var selectedLayout: RelativeLayout? = null
    private var selectedPosition = 0

    override fun getItemCount(): Int {
        // mPictures must be non-null here. For example, 3 pictures give 4 rows, with the tile at
        // position 3.
        return mPictures!!.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLastPosition(position)) {
            VIEW_TYPE_ADD_PHOTO
        } else {
            VIEW_TYPE_ITEM
        }
    }

    private fun isLastPosition(position: Int): Boolean {
        return mPictures!!.size == position
    }

    private val isAtMaxCount: Boolean
        /**
         * With mMaxCount 6 and 6 pictures the tile is disabled, and a null list never counts as at
         * max.
         */
        private get() = null != mPictures && mPictures!!.size >= mMaxCount

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    val selectedUrl: String?
        get() = if (mPictures != null && mPictures!!.size > selectedPosition) {
            mPictures!![selectedPosition].url
        } else null

    val selectedPictureId: String?
        get() = mPictures!![selectedPosition].pictureid

    val selectedSourceType: String
        get() = mPictures!![selectedPosition].sourceType

    /**
     * Only the list and the limit are replaced, and the rows change once the caller notifies the
     * adapter.
     */
    fun updatePictures(pictures: ArrayList<PictureInfo>?, maxCount: Int) {
        mPictures = pictures
        mMaxCount = maxCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfilePicSelectionViewHolder) {
            // Each bind re-derives the overlay from selectedPosition, so recycled views match the
            // current selection. selectProfilePic also reruns the selection steps, including the
            // activity callbacks.
            if (position == selectedPosition) {
                holder.selectProfilePic()
            } else {
                holder.hideSelection()
            }
            val imageUrl = mPictures!![position].url
            ImageLoader.loadUrlWithResPlaceholder(imageUrl,
                holder.iv_album_photo_select!!, R.color.grey9)
        } else if (holder is AddMoreViewHolder) {
            if (isAtMaxCount) {
                holder.setDisabledStyle(context)
            } else {
                holder.setEnabledStyle(context)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ADD_PHOTO) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.add_more_photo_profile_photo_selection, parent, false
            )
            // isDisabled is captured at creation, and onBindViewHolder restyles the tile on every
            // bind so it follows later count changes.
            val isDisabled = isAtMaxCount
            val color = context.resources.getColor(R.color.grey_plus)
            return AddMoreViewHolder(view, isDisabled, color)
        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.profile_photo_selection_item, parent, false
            )
            return ProfilePicSelectionViewHolder(view)
        }
    }

    inner class ProfilePicSelectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        @BindView(R.id.iv_album_photo)
        @JvmField
        var iv_album_photo_select: ImageView? = null
        @BindView(R.id.rl_profile_pic_selection)
        @JvmField
        var rlProfilePicSelection: RelativeLayout? = null
        @BindView(R.id.ll_profile_pic)
        @JvmField
        var rlProfilePicMain: RelativeLayout? = null

        /**
         * The overlay is looked up inside the given row root, which can belong to a row other than
         * this holder's.
         */
        fun hideSelectionOverlay(rlMainLayout: RelativeLayout) {
            val rlToHide = rlMainLayout.findViewById<View>(R.id.rl_profile_pic_selection)
            rlToHide.visibility = View.GONE
        }

        fun hideSelection() {
            rlProfilePicSelection!!.visibility = View.GONE
        }

        @OnClick(R.id.ll_profile_pic)
        fun selectProfilePic() {
            if (selectedLayout != null) hideSelectionOverlay(selectedLayout!!)
            rlProfilePicSelection!!.visibility = View.VISIBLE
            // adapterPosition gives this row's position at the moment of selection.
            selectedPosition = adapterPosition
            selectedLayout = rlProfilePicMain
            (context as ProfilePhotoSelectionActivity).updateNextMenuVisibility(getSelectedPosition())
            context.updateMessageVisibility(getSelectedPosition())
        }

        init {
            // ButterKnife binds the annotated fields and the @OnClick handler to this row's views.
            ButterKnife.bind(this, v)
        }
    }

    companion object
}
