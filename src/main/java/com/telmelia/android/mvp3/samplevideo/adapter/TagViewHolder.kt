/*
 * Holds one tag row and sets its text view to the tag string.
 */
package com.telmelia.android.mvp3.samplevideo.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.ViewIds

class TagViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    private var tagTextView: AppCompatTextView

    init {
        // Looked up once per holder, so rebinding only changes the text.
        tagTextView = v.findViewById(ViewIds.tvSampleTag)
    }

    fun bindTag(tag: String) {
        tagTextView.text = tag
    }
}
