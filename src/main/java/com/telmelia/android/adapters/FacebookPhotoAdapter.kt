/*
 * A two-type list adapter for a photo grid. Row type 0 is a photo and type 1 is an optional
 * loading footer placed after the last item. The selection is kept in `sources` as the source
 * string of each selected photo's first image. addItem, removeItem and addSources change it, and
 * getView reads it through containsItem to show or hide the selected icon and cover. Thumbnails
 * load through ImageLoader. A PhotoLoadListener hides the row's progress bar when the load
 * succeeds or fails.
 */
package com.telmelia.android.adapters

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.models.PhotoItem

class FacebookPhotoAdapter(private val context: Context) : GenericListAdapter<PhotoItem>() {

    /**
     * Selection store, compared by the first image's source string. It is an ArrayList, so addItem
     * can add the same source twice, and removeItem takes out only one copy.
     */
    private val sources: ArrayList<String>  = ArrayList()

    /**
     * Appends to the selection without checking for duplicates, then refreshes the list.
     */
    fun addSources (strings: List<String>) {
        this.sources.addAll(strings)
        notifyDataSetChanged()
    }
    /**
     * Either 0 or 1, and it adds that many rows after the items. For example, 10 items with the
     * footer on give a count of 11.
     */
    private var loadingFooterCount = 0

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Positions past the last item are the footer. With 10 items, position 10 is type 1 and
     * positions 0 to 9 are type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= items.size) {
            1
        } else {
            0
        }
    }

    override fun getCount(): Int {
        return items.size + loadingFooterCount
    }


    /**
     * If any link from item to images to the first image to source is missing, the call throws.
     * The exception is printed, the selection is left unchanged, and no refresh happens.
     */
    fun addItem(item: PhotoItem?) {
        try {
            sources.add(item?.images?.get(0)?.source!!)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null anywhere in the chain makes contains(null) return false, since only non-null strings
     * are stored. An empty images list throws, which is caught and gives false.
     */
    fun containsItem(item: PhotoItem?): Boolean{
        try {
            return sources.contains(item?.images?.get(0)?.source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
    /**
     * Collects pictureUrl from every pending item, in order, and keeps nulls for items that have
     * none.
     */
    fun getPictureUrls() : ArrayList<String?>{
        val list = arrayListOf<String?>()
        for (item in pendingItems){
            list.add(item?.pictureUrl)
        }
        return list
    }
    /**
     * Returns the adapter's own list rather than a copy. Changes made by the caller alter the
     * selection without triggering a refresh.
     */
    fun getSources() : ArrayList<String>{
        return sources
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder : PhotoViewHolder
        var view: View?
        var loaderView : View? = null

        // The footer row is inflated fresh on every call and never reused through convertView.
        if (hasLoadingFooter() && getItemViewType(position) == 1) {
            loaderView = LayoutInflater.from(context).inflate(R.layout.progress_bar_list_item, parent, false)
            return loaderView

        }
        // A new photo row gets its views found once, and the holder is stored as the view's tag. A
        // recycled row reads the holder back from its tag. Because there are two view types, a
        // recycled view passed here for a type 0 position is a photo row.
        if(convertView == null) {
            val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            holder = PhotoViewHolder()
            view = vi.inflate(R.layout.layout_fb_photos, parent, false)
            holder.coverView = view.findViewById(R.id.screenCover)
            holder.selectedIcon = view.findViewById(R.id.isSelected)
            holder.thumb = view.findViewById(R.id.thumb)
            holder.progressBar = view.findViewById(R.id.progress_bar)
            holder.thumb?.let {
                it.setTag(R.id.tag_loader_view_holder, LoaderViewHolder(holder.progressBar))
            }
            view.setTag(holder)
        } else {
            view = convertView
            holder = view.tag as PhotoViewHolder
        }

        try {
            val item = getItem(position)
            // Resets to the placeholder before loading, so a recycled row does not keep showing
            // the previous photo while the new one loads.
            holder.thumb!!.setImageResource(R.drawable.no_media)
            item?.pictureUrl?.let {
                // The spinner is shown only when there is a URL to load. PhotoLoadListener hides
                // it again on success or failure.
                holder.progressBar?.visibility = View.VISIBLE
                ImageLoader.loadBitmapWithListener(
                    it,
                    holder.thumb!!,
                    context.getDrawable(R.drawable.no_media),
                    PhotoLoadListener(holder))
            }
            // Selection is decided by membership of the item's first image source in `sources`,
            // not by the item's own flag.
            if (containsItem(item)) {
                holder.selectedIcon!!.visibility = View.VISIBLE
                holder.coverView!!.visibility = View.VISIBLE

            } else {
                holder.selectedIcon!!.visibility = View.INVISIBLE
                holder.coverView!!.visibility = View.INVISIBLE

            }
            holder.isSelected =item!!.isSelected
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // By this point `view` has been set in one of the two branches above.
        return view!!
    }


    /**
     * Removes the first matching source. A null or missing source is caught or simply matches
     * nothing.
     */
    fun removeItem(item: PhotoItem?) {
        try {
            sources.remove(item?.images?.get(0)?.source)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun hasLoadingFooter(): Boolean {
        return loadingFooterCount > 0
    }

    /**
     * Only sets the count and does not refresh. The caller must call notifyDataSetChanged for the
     * footer row to appear or disappear.
     */
    fun setLoadingFooter(add: Boolean) {

        if (add) {
            loadingFooterCount = 1
        } else {
            loadingFooterCount = 0
        }
    }

    class PhotoViewHolder {
        var thumb: ImageView? = null
        var coverView: View? = null
        var selectedIcon: ImageView? = null
        var isSelected : Boolean = false
            set(isSelected) {
            }
        var progressBar: ProgressBar? = null

    }
    class LoaderViewHolder(loaderView: View?)

    /**
     * Both callbacks return false, so Glide still applies its normal result (the image or the
     * error drawable) to the target after the spinner is hidden.
     */
    class PhotoLoadListener(private val holder: PhotoViewHolder): RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            holder.progressBar?.visibility = View.GONE
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            holder.progressBar?.visibility = View.GONE
            return false
        }
    }

    companion object {
    }
    init {
        HashMap<String, Bitmap?>()
    }
}
