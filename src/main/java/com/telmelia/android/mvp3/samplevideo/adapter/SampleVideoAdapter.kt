/*
 * Shows sample video thumbnails in a RecyclerView, one VideoViewHolder per list entry, each with a
 * click listener carrying its position.
 */
package com.telmelia.android.mvp3.samplevideo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList

class SampleVideoAdapter(sampleVideoList: List<SampleVideoList>) : RecyclerView.Adapter<VideoViewHolder>() {
    private val sampleVideos: List<SampleVideoList> = sampleVideoList

    /**
     * Each item is square, with a side equal to the parent's height: a 300 px tall parent gives
     * 300 x 300 items.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.sample_video_view, parent, false)
        val layoutParams = root.layoutParams
        layoutParams.height = parent.height
        layoutParams.width = parent.height
        return VideoViewHolder(root)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(sampleVideos[position])
        // A fresh listener on each bind keeps the posted position matched to the recycled holder's
        // current item.
        holder.container.setOnClickListener(TagClickListener(position))
    }

    override fun getItemCount(): Int {
        return sampleVideos.size
    }
}
