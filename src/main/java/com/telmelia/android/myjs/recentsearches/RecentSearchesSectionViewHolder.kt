/*
 * Binds the recent searches section, a titled horizontal list whose RecentSearchesAdapter is made
 * once per holder and updated on each bind. The constructor wires the view-all tap to post
 * ViewAllRecentSearchesAction and sets fixed size, layout manager, spacing and adapter. bind hides
 * the subtitle, shows the full search count and hands the section to the adapter. The adapter then
 * decides whether to patch or replace its list.
 */
package com.telmelia.android.myjs.recentsearches

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.myjs.actions.ViewAllRecentSearchesAction
import com.telmelia.android.myjs.viewholder.MyJsComponentViewHolder
import com.telmelia.android.myjs.widget.TitleRecyclerView
import com.telmelia.android.recyclerview.decoration.SpacingItemDecoration
import com.telmelia.android.ui.RecentLayoutManager

class RecentSearchesSectionViewHolder(itemView: View): MyJsComponentViewHolder<MyJsNewModel.MyJsComponent>(itemView) {

    private val titleRecyclerView: TitleRecyclerView
    private val searchesAdapter: RecentSearchesAdapter

    init {
        titleRecyclerView = itemView.findViewById(R.id.trv)
        titleRecyclerView.viewAllView.setOnClickListener {
            onViewAllClicked(this)
        }
        val recyclerView = titleRecyclerView.recyclerView
        searchesAdapter = RecentSearchesAdapter()
        // Tells RecyclerView that adapter changes do not change its own size, so item updates skip
        // resizing the list.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = RecentLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val spacingSmall = itemView.resources.getDimensionPixelOffset(R.dimen.dimen_4dp)
        val spacingBig = itemView.resources.getDimensionPixelOffset(R.dimen.dimen_10dp)
        // Added once here, because each addItemDecoration call would stack another decoration.
        recyclerView.addItemDecoration(SpacingItemDecoration(spacingSmall, spacingSmall, spacingBig, spacingSmall))
        recyclerView.adapter = searchesAdapter
    }

    private fun onViewAllClicked(holder: RecentSearchesSectionViewHolder) {
        holder.openRecentSearches()
    }

    private fun openRecentSearches() {
        val factory = JS.instance.factory
        factory.modelStore.postEvent(ViewAllRecentSearchesAction())
    }

    override fun bind(component: MyJsNewModel.MyJsComponent?) {
        // component must be a non-null RecentSearchesSection, because the cast throws otherwise.
        val searchesComponent = component as RecentSearchesSection
        val searchesCount = component.searches.size
        titleRecyclerView.hideSubTitle()
        // The count is the full list size, while the adapter shows at most two entries.
        titleRecyclerView.setCount(searchesCount)
        searchesAdapter.updateSearches(searchesComponent)
    }
}
