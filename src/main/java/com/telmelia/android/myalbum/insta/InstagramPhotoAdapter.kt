/*
 * Backs a photo grid with rows of JSInstagramModel items plus an optional trailing progress
 * footer, and keeps the picked photos as a list of media URLs. getView binds each item cell
 * through a PhotoViewHolder stored as a view tag. It loads the thumbnail with ImageLoader and
 * shows the check mark and overlay when the item's media URL is in selectedUrls. Callers change
 * the selection through addSelected and removeSelected, which refresh the grid. They toggle the
 * footer with setFooterVisible, followed by their own notifyDataSetChanged.
 */
package com.telmelia.android.myalbum.insta

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.adapters.GenericListAdapter
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.myalbum.models.JSInstagramModel
import java.util.ArrayList
import java.util.HashMap

class InstagramPhotoAdapter(private val mContext: Context) : GenericListAdapter<JSInstagramModel?>() {
    private var footerCount = 0
    /**
     * Selection is keyed by mediaUrl, not by model identity. A null model adds a null entry, and
     * add does not check for duplicates, so removal drops one occurrence at a time.
     */
    val selectedUrls = ArrayList<String?>()
    fun addSelected(model: JSInstagramModel?) {
        try {
            selectedUrls.add(model?.mediaUrl)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isUrlSelected(model: JSInstagramModel?): Boolean {
        var isSelected = false
        try {
            isSelected = selectedUrls.contains(model?.mediaUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSelected
    }

    fun removeSelected(model: JSInstagramModel?) {
        try {
            selectedUrls.remove(model?.mediaUrl)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val hasFooter: Boolean
        get() = footerCount > 0

    override fun getCount(): Int {
        // The footer adds one row after the items: with 10 items and the footer on, the count is
        // 11 and position 10 maps to view type 1.
        return items.size + footerCount
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= items.size) 1 else 0
    }

    /**
     * Footer rows are inflated fresh and ignore convertView. Item rows reuse a convertView tagged
     * with its PhotoViewHolder, or inflate a new cell (the Facebook photo picker's cell).
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        // Positions past the items only exist while footerCount is 1, so the hasFooter check
        // mirrors getCount.
        if (hasFooter && getItemViewType(position) == 1) {
            return LayoutInflater.from(mContext).inflate(R.layout.progress_bar_list_item, parent, false)
        }
        // A freshly inflated cell is bound right away, so the tag read on the next line is set for
        // new cells as well as recycled ones.
        val convertView = view ?: LayoutInflater.from(mContext).inflate(R.layout.layout_fb_photos, parent, false)
                .also { PhotoViewHolder().bind(it) }
        val holder = convertView.getTag(R.id.tag_loader_view_holder) as PhotoViewHolder
        try {
            val socialMediaFile = getItem(position)
            if (socialMediaFile?.thumbNailUrl != null) {
                val path = socialMediaFile.thumbNailUrl
                ImageLoader.loadBitmapWithListener(
                        path, holder.imageView!!, mContext.getDrawable(R.drawable.no_media),
                        object : RequestListener<Bitmap> {
                            // Both listener outcomes hide the spinner and return false, letting
                            // Glide go on to update the image view as usual.
                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                if (holder.progressBar != null) holder.progressBar!!.visibility = View.GONE
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                if (holder.progressBar != null) holder.progressBar!!.visibility = View.GONE
                                return false
                            }
                        })
            } else {
                // Without a thumbnail URL, any pending load is cancelled and the image is cleared,
                // so a recycled cell does not keep the previous row's picture.
                Glide.with(mContext).clear(holder.imageView!!)
                holder.imageView!!.setImageDrawable(null)
            }
            // The check mark and overlay follow selectedUrls by media URL, while holder.selected
            // copies the model's own isSelected flag.
            if (isUrlSelected(socialMediaFile)) {
                holder.checkMark!!.visibility = View.VISIBLE
                holder.overlay!!.visibility = View.VISIBLE
            } else {
                holder.checkMark!!.visibility = View.INVISIBLE
                holder.overlay!!.visibility = View.INVISIBLE
            }
            holder.selected = socialMediaFile!!.isSelected
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    fun setFooterVisible(visible: Boolean) {
        // Only changes the row count; callers must call notifyDataSetChanged for the grid to show
        // or drop the footer.
        if (visible) {
            footerCount = 1
        } else {
            footerCount = 0
        }
    }

    class PhotoViewHolder {
        var imageView: ImageView? = null
            private set
        @JvmField
        var checkMark: ImageView? = null
        @JvmField
        var overlay: View? = null
        var progressBar: ProgressBar? = null
            private set
        @JvmField
        var selected = false

        fun bind(cell: View) {
            imageView = cell.findViewById(R.id.thumb)
            checkMark = cell.findViewById(R.id.isSelected)
            overlay = cell.findViewById(R.id.screenCover)
            progressBar = cell.findViewById(R.id.progress_bar)
            // getView reuses this tag on recycled cells, and the activity's onItemClick reads it
            // to reach the tapped cell's views.
            cell.setTag(R.id.tag_loader_view_holder, this)
        }
    }

    init {
        HashMap<String?, String?>()
    }

    companion object
}
