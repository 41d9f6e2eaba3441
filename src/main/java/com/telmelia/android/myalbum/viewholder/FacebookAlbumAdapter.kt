/*
 * A list adapter that shows albums as rows with a thumbnail and a name, optionally followed by one
 * trailing progress row. getCount adds extraItemCount to the item count, and getItemViewType marks
 * every position past the items as the extra type. getView inflates a fresh progress layout for
 * that type, or builds or reuses an AlbumHolder stored in the row's tag. Thumbnails load through
 * ImageLoader with a ProgressHideListener, which hides the row's progress bar once Glide reports
 * success or failure.
 */
package com.telmelia.android.myalbum.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.adapters.GenericListAdapter
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.models.AlbumItem

class FacebookAlbumAdapter(private val context: Context) : GenericListAdapter<AlbumItem?>() {
    // Number of trailing loading rows shown after the albums (0 or 1)
    private var extraItemCount = 0
    val hasExtraItem: Boolean
        get() = extraItemCount > 0

    /**
     * This method only changes the count and does not itself notify the list.
     */
    fun setExtraItemEnabled(enable: Boolean) {
        extraItemCount = if (enable) 1 else 0
    }

    override fun getCount(): Int {
        return items.size + extraItemCount
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 albums and the extra row on, the count is 4 and position 3 gets
        // VIEW_TYPE_EXTRA_ITEM.
        return if (position >= items.size) VIEW_TYPE_EXTRA_ITEM else VIEW_TYPE_NORMAL
    }

    /**
     * Two types keep recycled album rows apart from the progress row.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View? {
        // The progress row is inflated anew every time and never reuses view. With the extra row
        // off, every position is treated as an album.
        if (hasExtraItem && getItemViewType(i) == VIEW_TYPE_EXTRA_ITEM) {
            return LayoutInflater.from(context)
                .inflate(R.layout.progress_bar_list_item, viewGroup, false)
        }
        var convertView = view
        var holder: AlbumHolder? = null
        // A new row looks up its child views once and keeps them in an AlbumHolder, and a recycled
        // row takes that holder back from the tag set below.
        if (convertView == null) {
            val mLayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            holder = AlbumHolder()
            convertView = mLayoutInflater.inflate(R.layout.gallery_folder_item, null)
            holder.folderName = convertView.findViewById<View>(R.id.folderDisplayName) as TextView
            holder.selectedCount =
                convertView.findViewById<View>(R.id.selectedImageCount) as TextView
            holder.setSelectedIcon(convertView.findViewById<View>(R.id.isSelected) as ImageView)
            holder.thumb = convertView.findViewById(R.id.thumb)
            holder.progressBar = convertView.findViewById(R.id.progress_bar)
            holder.thumb?.setTag(
                R.id.tag_loader_view_holder, ProgressTagHolder(
                    holder.progressBar
                )
            )
        } else {
            holder = convertView.tag as AlbumHolder
        }
        val albumItem = getItem(i)
        // Clearing any pending Glide request on a recycled thumbnail before setting the
        // placeholder stops an earlier row's image from landing in this row.
        Glide.with(context).clear(holder!!.thumb!!)
        holder.thumb!!.setImageResource(R.drawable.no_media)
        // The progress bar is hidden by default and shown only while a profile image load runs.
        holder.progressBar?.visibility = View.GONE
        if (albumItem?.profileImage != null) {
            if (holder.progressBar != null) {
                holder.progressBar!!.visibility = View.VISIBLE
            }
            val profileImage = albumItem.profileImage
            // A non-null profileImage must carry imageInfo, or the !! throws.
            val imageUrl = profileImage!!.imageInfo!!.imageUrl
            ImageLoader.loadBitmapWithListener(
                imageUrl, holder.thumb!!, null, ProgressHideListener(
                    holder
                )
            )
        }
        if (albumItem != null) {
            holder.folderName!!.text = albumItem.albumName
        }
        // The selected count is hidden on every album row.
        holder.selectedCount!!.visibility = View.GONE
        convertView?.tag = holder
        return convertView
    }

    private class ProgressTagHolder(progressBar: View?) {}

    /**
     * Both callbacks return false, so Glide still delivers the bitmap or the error to the target,
     * and this listener only hides the progress bar.
     */
    private class ProgressHideListener(private val holder: AlbumHolder) :
        RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            if (holder.progressBar != null) {
                holder.progressBar!!.visibility = View.GONE
            }
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            if (holder.progressBar != null) {
                holder.progressBar!!.visibility = View.GONE
            }
            return false
        }
    }

    /**
     * A per-row cache of child views, kept in the row view's tag.
     */
    internal class AlbumHolder {
        var thumb: ImageView? = null
        var folderName: TextView? = null
        var selectedCount: TextView? = null

        fun setSelectedIcon(isSelected: ImageView?) {}
        var progressBar: ProgressBar? = null
    }

    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_EXTRA_ITEM = 1
    }
}
