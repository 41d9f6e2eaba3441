/*
 * Binds the recently viewed section, a titled horizontal list whose adapter is made once per
 * holder and refilled on each bind. The constructor wires the view-all tap, subtitle, spacing,
 * layout manager and adapter. bind sets the header count and scrolls back to the start. It then
 * passes the profiles, the reported total and the list position to the adapter. A view-all tap
 * posts ViewAllRecentlyViewedAction.
 */
package com.telmelia.android.myjs.recentlyviewed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.myjs.actions.ViewAllRecentlyViewedAction
import com.telmelia.android.myjs.viewholder.MyJsComponentViewHolder
import com.telmelia.android.myjs.widget.TitleRecyclerView
import com.telmelia.android.recyclerview.decoration.SpacingItemDecoration

class RecentProfilesSection(itemView: View) : MyJsComponentViewHolder<RecentProfilesComponent>(itemView) {

    private val titleRecyclerView: TitleRecyclerView
    private val title = "Profiles you have recently viewed"
    private val profilesAdapter: ProfileTuplesAdapter

    init {
        titleRecyclerView = itemView.findViewById(R.id.trv)

        titleRecyclerView.viewAllView.setOnClickListener {
            onViewAllClicked(this)
        }
        titleRecyclerView.showSubTitle()
        titleRecyclerView.setSubTitle(title)

        val recyclerView = titleRecyclerView.recyclerView
        val photoSpacing = itemView.resources.getDimensionPixelOffset(R.dimen.dimen_4dp)
        val topPadding = itemView.resources.getDimensionPixelOffset(R.dimen.dimen_8dp)
        // Added only once, in the constructor, because every addItemDecoration call stacks another
        // decoration on the same RecyclerView.
        recyclerView.addItemDecoration(SpacingItemDecoration(photoSpacing, photoSpacing, topPadding, photoSpacing))

        profilesAdapter = ProfileTuplesAdapter()
        // Horizontal and not reversed, so the first profile sits at the start edge.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = profilesAdapter
    }

    private fun onViewAllClicked(holder: RecentProfilesSection) {
        holder.openRecentlyViewedList()
    }

    private fun openRecentlyViewedList() {
        JS.instance.factory.modelStore.postEvent(ViewAllRecentlyViewedAction())
    }

    override fun bind(component: RecentProfilesComponent?) {
        titleRecyclerView.showSubTitle()
        titleRecyclerView.setSubTitle(title)
        val count = component?.recentProfiles?.size ?: 0
        // The header shows the list size, not resCount, so it can differ from the "+N" total the
        // adapter derives.
        titleRecyclerView.setCount(count)
        // Resets the scroll so a recycled section starts at the first photo.
        titleRecyclerView.recyclerView.scrollToPosition(0)
        //make new list and update the subsequent adapter
        profilesAdapter.updateProfiles(component?.recentProfiles, component!!.resCount)
        // Only photo holders created after this call get the new position.
        profilesAdapter.setOrderInList(component.orderInList())
    }
}
