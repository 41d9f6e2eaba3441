/*
 * Lists tag strings in a RecyclerView, binding each one to a TagViewHolder that shows it as text.
 */
package com.telmelia.android.mvp3.samplevideo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R

class TagAdapter(tagList: ArrayList<String>) : RecyclerView.Adapter<TagViewHolder>() {
    /**
     * Keeps the caller's list itself, so changes to it appear only after the adapter is notified.
     */
    private val tags: ArrayList<String>

    init {
        this.tags = tagList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.sample_tag_view, parent, false)
        return TagViewHolder(root)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bindTag(tags[position])
    }

    override fun getItemCount(): Int {
        return tags.size
    }
}
