/*
 * Feeds a RecyclerView a practically endless run of images. It reports Int.MAX_VALUE items and
 * binds each position to an image taken modulo the set size, so a small set repeats in order. The
 * list must hold at least one image, because binding divides by its size.
 */
package com.telmelia.android.login.orregisternew.imagescroll

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R

class ImageScrollAdapter(private val images: List<ImageItemModel>) :
    RecyclerView.Adapter<ImageScrollAdapter.ImageViewHolder>() {

    // Positions wrap around the image set so the list appears endless.
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Example: with 9 images, position 20 binds images[2].
        holder.bindImage(images[position % images.size])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.horizontal_image_item, parent, false)
        )
    }

    override fun getItemCount() = Int.MAX_VALUE

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once per holder and reused on every rebind.
         */
        private val imageView = itemView.findViewById<ImageView>(R.id.imageItem)!!

        fun bindImage(imageItemModel: ImageItemModel) {
            imageItemModel.image?.let {
                imageView.setImageResource(it)
            }
        }
    }
}
