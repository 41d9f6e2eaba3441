/*
 * An adapter that makes a finite list of images look like an endless vertical strip. It reports
 * Int.MAX_VALUE items and maps each position back into the list, so scrolling never reaches an
 * end. Each holder shows one drawable and sets its height from the screen width.
 */
package com.telmelia.android.login.orregisternew.imagescroll

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.utils.AppUtils

class ImageAdapter(private val imageSet: List<ImageItemModel>) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Positions wrap around the list. With 3 images, position 7 gives index 1. The list must
        // be non-empty.
        val index = position % imageSet.size
        holder.bind(imageSet[index])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vertical_image_item, parent, false)
        return ImageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Reporting Int.MAX_VALUE lets the strip scroll about two billion rows before it ends.
        return Int.MAX_VALUE
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageItem: ImageView = itemView.findViewById(R.id.imageItem)!!
        fun bind(imageItemModel: ImageItemModel) {
            val image = imageItemModel.image
            // A null image leaves the view as it was, including any size set for an earlier item.
            if (image == null) {
                return
            } else
                imageItem.setImageResource(image)

            // The cast requires the holder's context to be an Activity. For example, a 1080 px
            // wide screen gives a 360 px tall item.
            val activity = itemView.getContext() as Activity
            val height: Int = AppUtils.getScreenWidth(activity) / 3
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            imageItem.setLayoutParams(params)

            // the item's height is one third of the screen width

        }
    }
}
