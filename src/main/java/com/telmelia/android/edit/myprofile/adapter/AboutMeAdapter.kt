/*
 * Lists the about-me sections in a RecyclerView. Each section's sectionId is its view type, so
 * AboutMeViewHolderFactory picks the holder and bindProfile fills it with the section at that
 * position.
 */
package com.telmelia.android.edit.myprofile.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.sections.MyProfileSectionHolder

class AboutMeAdapter(arrayList: ArrayList<ProfileState>) : RecyclerView.Adapter<MyProfileSectionHolder<ProfileState>>() {

    /**
     * This holds the caller's list itself, so any change made to that list shows in the adapter.
     */
    private var sections: ArrayList<ProfileState>

    init {
        sections = arrayList
    }

    /**
     * A position at or past the end gives null; a negative position is not checked and throws.
     */
    fun getSection(position: Int): ProfileState? {
        if (position < sections.size) return sections[position]
        return null
    }

    override fun onBindViewHolder(holder: MyProfileSectionHolder<ProfileState>, position: Int) {
        holder.bindProfile(getSection(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyProfileSectionHolder<ProfileState> {
        // A view type the factory does not handle, outside 1 to 10, makes it return null and `!!`
        // throws.
        return AboutMeViewHolderFactory.createViewHolder(parent, viewType)!!
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        // A section's id becomes its view type, so sections that share an id share recycled
        // holders.
        return getSection(position)!!.sectionId
    }

}
